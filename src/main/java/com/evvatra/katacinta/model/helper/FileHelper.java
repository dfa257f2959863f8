package com.evvatra.katacinta.model.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHelper {
    // Tag que identifica la clase
    public static final String NAME = "FileHelper";

    /**
     * Metodo encargado de copiar la imagen
     * 
     * @param origen
     * @param destino
     */
    public static void copy(File origen, File destino){
        try {
            // Copies in 1 KB chunks until read reports end of stream.
            InputStream inStreamOrigen = new FileInputStream(origen);
            OutputStream outStreamDestino = new FileOutputStream(destino);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStreamOrigen.read(buffer)) > 0){
                outStreamDestino.write(buffer, 0, len);
            }
            inStreamOrigen.close();
            outStreamDestino.close();
    
            // Se redimensiona la imagen
            resizeImage(destino);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't copy file", e));
        }

    }

    /**
     * Se encarga de redimensionar la imagen
     *
     * @param file
     */
    public static void resizeImage(File file) {
        try {
            int IMAGE_MAX_SIZE_WIDTH = 1280;
            int IMAGE_MAX_SIZE_HEIGHT = 800;
                       
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(),o);
    
            //Find the correct scale value.
            int scale=1;
    
            // Whole multiples of the limit: for 3000x2000 this gives i = 2 and j = 2, so scale = 2.
            int i = o.outWidth / IMAGE_MAX_SIZE_WIDTH;
            int j = o.outHeight / IMAGE_MAX_SIZE_HEIGHT;
    
            // Subsampling applies only when both sides are at least twice the limit. A 2000x1000
            // image gives i = 1 and is decoded at full size.
            if(j>1 && i>1){
                if (j>i) {
                    scale = j;
                }else{
                    scale = i;
                }
            }
    
            // Decode with inSampleSize
            o.inJustDecodeBounds = false;
            o.inSampleSize = scale;
            Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    
            // Redimensionar la imagen: shrunk to fit within the maximum size, keeping its shape
            float ratio = Math.min(1f, Math.min((float) IMAGE_MAX_SIZE_WIDTH / source.getWidth(), (float) IMAGE_MAX_SIZE_HEIGHT / source.getHeight()));
            Bitmap resized = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * ratio), Math.round(source.getHeight() * ratio), false);
            
            // Guardara el archivo
            FileOutputStream out = new FileOutputStream(file);
            
            // Escribir la imagen en archivo
            resized.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            
            // Liberar memoria
            source.recycle();
            resized.recycle();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't resize image", e));
        }
    }
    
    /**
     * Se encarga de retornar el path donde se almacenara la imagen
     * 
     * @param imageFileName
     * @param context
     * @return
     */
    public static String getImagePath(String imageFileName, Context context) {
        String mSnapshotFile = "";
        try {
            File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
            // Returns null when the album directory cannot be created, but an empty string when an
            // exception occurs; callers must handle both.
            if (!albumF.exists() && !albumF.mkdirs()) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Failed to create directory"));
                return null;
            }else{
                mSnapshotFile = albumF.getPath() + File.separator + imageFileName;
            }
            return mSnapshotFile;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get image path", e));
        }
        return mSnapshotFile;
    }
    
    /**
     * Se encarga de retornar el archivo nuevo en el directorio por default
     * donde se almacenara la imagen
     * 
     * @return
     */
    public static File getNewImageName(Context context){
        File albumF = null;
        try {
            albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
            if (!albumF.exists() && !albumF.mkdirs()) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Failed to create directory"));
                // Null signals that the directory could not be created; the same happens if an
                // exception occurs before assignment.
                albumF = null;
            }else{
                // The name has one-second resolution, so two calls in the same second return the
                // same file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                albumF = new File(albumF.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get default image directory", e));
        }
        return albumF;
    }
    
    /**
     * Se encarga de convertir el InputStream a String
     * @param is
     * @return
     */
    public static String getStringFromInputStream(InputStream is) {
	BufferedReader br = null;
	StringBuilder sb = new StringBuilder();
	String line;
	try {
	    br = new BufferedReader(new InputStreamReader(is));
	    // readLine drops line terminators, so the lines are joined with no separator between them.
	    while ((line = br.readLine()) != null) {
		sb.append(line);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    if (br != null) {
		try {
		    // Closing the reader also closes the caller's stream.
		    br.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	return sb.toString();
    }
}
