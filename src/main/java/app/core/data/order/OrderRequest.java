/*
 * Models an order request: subject, merchant id, note, notify URL, count, retry flag, a list of
 * ItemAttributes and a nested Detail. All fields are public, and only some have accessors. count,
 * note, notifyUrl and retry have none, merchantId and detail have getters only, so code sets and
 * reads the rest through the fields.
 */
package app.core.data.order;

import java.util.List;

public class OrderRequest {
    public String subject;
    /**
     * Null until setItems or a direct assignment. setItems stores the given list reference, so the
     * caller and this object share one list.
     */
    public List<ItemAttributes> items;
    public int count;
    public String merchantId;
    public String note;
    /**
     * No setter exists, so this stays null unless assigned through the field, and getDetail then
     * returns null.
     */
    public Detail detail;
    public String notifyUrl;
    public boolean retry;

    public Detail getDetail() {
        return detail;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setItems(List<ItemAttributes> items) {
        this.items = items;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public List<ItemAttributes> getItems() {
        return items;
    }

    // Does nothing.
    public void reset(String data) {
    }

    public static class Detail {
        public Extra getExtra() {
            throw null;
        }

        public List<Object> getEntries() {
            throw null;
        }

        public static class Extra {
        }
    }

    /**
     * Per-item product data, kept entirely as strings apart from the int rank. Numeric meaning and
     * units are left to whoever reads them. rank, color and category have no accessors, and brand
     * has only a getter.
     */
    public static class ItemAttributes{
        public String stock;
        public String description;
        /**
         * Stored as text with no parsing here, so a value such as "12.50" passes through unchanged
         * and a malformed one is not rejected.
         */
        public String price;
        public String barcode;
        public String weight;
        public String tag;
        public String sku;
        public String imageUrl;
        public String size;
        public int rank;
        public String color;
        public String brand;
        public String title;
        public String unit;
        public String category;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrand() {
            return brand;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getSku() {
            return sku;
        }

        public String getUnit() {
            return unit;
        }

        public String getTitle() {
            return title;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getSize() {
            return size;
        }

        // Does nothing.
        public void reset(String data) {
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getStock() {
            return stock;
        }

        public String getWeight() {
            return weight;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTag() {
            return tag;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getPrice() {
            return price;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getDescription() {
            return description;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
