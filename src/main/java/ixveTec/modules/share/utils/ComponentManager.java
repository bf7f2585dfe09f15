/*
 * Keeps a name-to-component table for the whole program, so code can find a component that was
 * registered elsewhere.
 */
package ixveTec.modules.share.utils;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

public final class ComponentManager {

    private ComponentManager() {

    }

    // the component last registered under each name
    private static Map<String, Component> components = new HashMap<String, Component>();

    public static void register(Component component, String name) {
        components.put(name, component);
    }

    public static Component find(String name) {
        // A name that was never registered gives null.
        return components.get(name);
    }

}
