package com.pingan.admin.model;

/**
 * One vehicle icon choice: its image, its name and the code sent to the server ("1" to "4").
 */
public class VehicleIcon {
    private int icon;
    private int name;
    private String value;

    /**
     * Nothing is checked here, so value is sent exactly as given.
     */
    public VehicleIcon(int icon, int name, String value) {
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * String resource of the name.
     */
    public int getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
