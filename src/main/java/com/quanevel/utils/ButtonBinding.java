package com.quanevel.utils;

/** Marker interface for button holders. */
public interface ButtonBinding {
}
