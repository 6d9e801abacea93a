// Stand-in for the multipicker library's ChosenImage (not served here): the picked image's file
// path.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
