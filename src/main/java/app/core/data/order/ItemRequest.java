/*
 * Describes one requested item as a name, an int quantity and a list of options. Each Option
 * carries a key, a value, an int index and a label. Only value has a setter, so the other option
 * fields are assigned directly.
 */
package app.core.data.order;

import java.util.List;

public class ItemRequest {
    public String name;
    public List<Option> options;
    public int quantity;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getOptions.
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public static class Option {
        public String key;
        public String value;
        public int index;
        public String label;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
