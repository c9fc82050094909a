/*
 * Maps business scene keys to DispatchValueRQTO rules; both methods treat a map that was never set
 * as empty instead of failing.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.dispatch;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.Map;

@TinySet(spName = "apollo_value_config")
public class ApolloValueConfig {
    public Map<String, DispatchValueRQTO> apolloValueMap;

    public boolean isContainsKey(String businessScene){
        if (apolloValueMap == null) {
            return false;
        }
        return apolloValueMap.containsKey(businessScene);
    }

    /**
     * Empties the existing map in place rather than setting it to null.
     */
    public void clear() {
        if (apolloValueMap == null) {
            return;
        }
        apolloValueMap.clear();
    }
}
