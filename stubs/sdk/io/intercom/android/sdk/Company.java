// Stand-in for the Intercom SDK, which the registry does not serve: the company (bar) attached to the
// user's attributes. Held by the plain stand-in, sent nowhere.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Company {

    private final Map<String, Object> attributes;

    private Company(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "Company " + attributes.keySet();
    }

    public static class Builder {
        private final Map<String, Object> attributes = new LinkedHashMap<>();

        public Builder withName(String name) {
            attributes.put("name", name);
            return this;
        }

        public Builder withCompanyId(String companyId) {
            attributes.put("company_id", companyId);
            return this;
        }

        /** Creation time in seconds since 1970. */
        public Builder withCreatedAt(long createdAtSeconds) {
            attributes.put("created_at", createdAtSeconds);
            return this;
        }

        public Builder withCustomAttribute(String key, Object value) {
            attributes.put("custom." + key, value);
            return this;
        }

        public Company build() {
            return new Company(new LinkedHashMap<>(attributes));
        }
    }
}
