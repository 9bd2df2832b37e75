// Stand-in for androidx.work.Data (WorkManager, not served by Maven Central): a plain key/value
// holder for a worker's input.
package androidx.work;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Data {
    private final Map<String, String> values;

    private Data(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return "Data " + values;
    }

    public static final class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Data build() {
            return new Data(new LinkedHashMap<>(values));
        }
    }
}
