// Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2): one named property of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    private Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
