package es.lorroto.android.zederapp.data;

import es.lorroto.android.zederapp.App;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader
{

    public static final String readAsset(String path)
    {
        String result  = null;

        try
        {
            InputStream is = App.instance.getAssets().open(path);

            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            result = new String(buffer, "UTF-8");
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
