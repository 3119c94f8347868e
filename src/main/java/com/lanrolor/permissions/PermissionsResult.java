package com.lanrolor.permissions;

/**
 * Declares no members.
 */
public interface PermissionsResult {
}
