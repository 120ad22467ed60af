/*
 * Holds a degree range from startDegree to endDegree with an int value. The constructor sets all
 * three and does not check how the two bounds are ordered.
 */
package com.tordaren.androidturbodrive.moduls;

public class Sector {
    public int startDegree;
    public int endDegree;
    public int value;

    public Sector(int startDegree, int endDegree, int value) {
        this.startDegree = startDegree;
        this.endDegree = endDegree;
        this.value = value;
    }
}
