/*
 * Loads the app's font asset once into a static Typeface that all callers share. Each construction
 * after the first only fetches the asset manager and keeps the existing typeface.
 */
package com.quanevel.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * It is a class use as a utility  for common font
 */
 public class FontLoader {

        public static Typeface typeface;


        public FontLoader(Context context) {
        	context = context.getApplicationContext();
        
            AssetManager asset_mngr = context.getAssets();
		            
            if(typeface==null)
            	typeface = Typeface.createFromAsset(asset_mngr,
                        "font/PoetsenOne_Regular.otf");
        }
		
    }
