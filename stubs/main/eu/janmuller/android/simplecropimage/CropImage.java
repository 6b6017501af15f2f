// Stand-in for simple-crop-image's CropImage screen: hands the image at image-path back uncropped.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("image-path", getIntent().getStringExtra("image-path")));
        finish();
    }
}
