/*
 * Pairs a document id, the path from LogDocument.getId, with a filter; SPVFrame.submitRequest
 * prints both as one line.
 */
package com.brabeza.spv;

/** A request, in server mode, for the report of a document under a filter. */
class ReportRequest {

    private final String id;
    private final FilterSpec filter;

    /** @param id the document's id */
    ReportRequest(String id, FilterSpec filter) {
        this.id = id;
        this.filter = filter;
    }

    String getId() {
        return id;
    }

    FilterSpec getFilter() {
        return filter;
    }
}
