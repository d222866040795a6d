/*
 * A file filter fixed to the document extension and its label.
 */
package com.brabeza.spv;

/** The files a document is exported to. */
class ExportFileFilter extends FileTypeFilter {

    ExportFileFilter() {
        super(LogDocument.EXTENSION, Labels.get("filter.document"));
    }
}
