/*
 * Defines the dependency contract used by content nodes and builds concrete dependencies from JSON
 * by their type string. Each dependency answers whether it holds now and which behavior code
 * applies when it does not. By default a dependency reports no unsatisfied names and wraps itself
 * in a NestedDependencySet.
 */
package com.zalnolin.touchpoint.model;

import android.text.TextUtils;

import com.zalnolin.touchpoint.net.TPEnvironment;

import collections.NestedDependencySet;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public interface Dependency {
    

    /**
     * all-of and any-of build composite dependencies. loc, auth-id and iap-available build
     * KeyedDependency types 1, 0 and 2, cin builds a NodeCompletionDependency, iap a TPFilter and
     * date a DateRangeDependency. Any type not listed gets CapabilityDependency(1), which is never
     * satisfied.
     */
    static Dependency parse(JSONObject obj) {
        String type = obj.optString("type");
        switch(type) {
            case "all-of":
                return new AllDependencies(obj);
            case "any-of":
                return new AnyDependency(obj);
            case "loc":
                return new KeyedDependency(obj, 1);
            case "auth-id":
                return new KeyedDependency(obj, 0);
            case "iap-available":

                KeyedDependency keyedDependency = new KeyedDependency(obj, 2);
                return keyedDependency;
            case "feature":

                // Enabled only when the named feature appears in the features list of a newly
                // built TPEnvironment. An empty name leaves it disabled.
                boolean isValid = false;

                FlagDependency flagDependency = new FlagDependency(0);
                String feature = obj.optString("feature");

                if (!TextUtils.isEmpty(feature)) {
                    TPEnvironment instance = new TPEnvironment("");
                    String[] list = instance.features;

                    int i = list.length;
                    int j = 0;
                    while (j < i) {
                        String s = list[j++];
                        if (s.equals(feature))
                            isValid = true;
                    }

                }
                flagDependency.enabled = isValid;
                return flagDependency;
            case "cin":
                return new NodeCompletionDependency(obj);
            case "iap":
                return new TPFilter(obj);
            case "capability":

                // Every capability value, including the default, yields CapabilityDependency(0),
                // which is never satisfied.
                CapabilityDependency capDependency = new CapabilityDependency(0);
                String capability = obj.optString("capability", "truedepth-camera");
                boolean isTrue = capability.equals("truedepth-camera");
                if (isTrue) {
                    return capDependency;
                }

                isTrue = capability.equals("biometric-authentication");

                return capDependency;

            case "date":
                return new DateRangeDependency(obj);
            case "platform":

                // Satisfied only when platform is exactly "android".
                FlagDependency flagDep2 = new FlagDependency(1);
                String platform = obj.optString("platform");
                boolean result = platform.equals("android");
                flagDep2.enabled = result;

                return flagDep2;
            default:
                return new CapabilityDependency(1);
        }
    }

    default Set getUnsatisfiedNames() {
        return new LinkedHashSet();
    }

    default Set getNestedDependencies() {
        return new NestedDependencySet(this);
    }


    boolean isSatisfied();

    int getUnsatisfiedBehavior();

}
