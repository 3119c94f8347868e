// Stand-in for the Baidu location SDK, written for this project:
// reverse-geocoded address of a fix; every field is "" when unknown.
package com.baidu.location;

public class Address {
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String address = "";
    public String adcode = "";
}
