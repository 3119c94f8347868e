// Stand-in for the ALCT SDK, written for this project: one page of the registered driver's
// invoices (currentPage is 1-based), plus the total count over all pages.
package com.alct.mdp.response;

import com.alct.mdp.model.Invoice;

import java.util.List;

public class GetInvoicesResponse {

    private final int total;
    private final int pageSize;
    private final int currentPage;
    private final List<Invoice> invoices;

    public GetInvoicesResponse(int total, int pageSize, int currentPage, List<Invoice> invoices) {
        this.total = total;
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.invoices = invoices;
    }

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }
}
