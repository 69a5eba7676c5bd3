/*
 * Holds a single public receiptId string, read through its only accessor.
 */
package app.core.data.model;

public class ReceiptInfo {
    public String receiptId;

    public String getReceiptId() {
        return receiptId;
    }
}
