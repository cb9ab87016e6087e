package br.com.cyterix.alfw.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;

import br.com.cyterix.alfw.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**Classe que possui metodos uteis para tratamento de Bitmaps e fotos.
 * */
public class BitmapUtil {

	/**Obtem um bitmap a partir de uma imagem armazenada em resource.
	 * @param p_imageResource A imagem a ser convertida em bitmap
	 */
	public static Bitmap resourceToBitmap(Integer p_imageResource) {
		return BitmapFactory.decodeResource(AlfwUtil.getApplicationContext().getResources(), p_imageResource);
	}
	
	/**Redimensiona a imagem passada como parametro.
	 * @param p_newWidth A nova largura da imagem
	 * @param p_newHeight A nova altura da imagem
	 * @param p_keepAspectRation Se true, define a nova altura e largura da imagem obedecendo sua razao de aspecto.
	 * @param p_originalBitmap A imagem original.
	 * @return Nova imagem com escala alterada.
	 */
	public static Bitmap resizeBitmap(int p_newWidth, int p_newHeight, boolean p_keepAspectRation, Bitmap p_originalBitmap){
		System.gc();
		
		// With aspect kept, the smaller ratio wins, e.g. 800x600 to 400x400 gives ratios 0.5 and
		// 0.667, so 0.5 and a result of 400x300.
		float v_ratioX = (float)p_newWidth/(float)(p_originalBitmap.getWidth());
		float v_ratioY = (float)p_newHeight/(float)(p_originalBitmap.getHeight());
		if (p_keepAspectRation){
			v_ratioX = v_ratioY = Math.min(v_ratioX, v_ratioY);
		}
		
		// The cast truncates. A very small target can round to 0, and createScaledBitmap rejects a
		// width or height of 0.
		int v_newEffectiveWidth = (int)(p_originalBitmap.getWidth()*v_ratioX);
		int v_newEffectiveHeight = (int)(p_originalBitmap.getHeight()*v_ratioY);
		
		Bitmap v_scaledBitmap = Bitmap.createScaledBitmap(p_originalBitmap, v_newEffectiveWidth, v_newEffectiveHeight, true);
		
		System.gc();
		return v_scaledBitmap;
	}
	
	/**Converte a imagem passada como parametro em escala de cinza.
	 * @param p_imageResource O recurso da imagem a ser convertida.
	 * @param p_alpha A nova transparencia da imagem.
	 * @return Nova imagem em escala de cinza.
	 */
	public static Bitmap toGrayScale(Integer p_imageResource, int p_alpha){
		Paint v_bitmapPaint = new Paint();
		ColorMatrix v_colorMatrix = new ColorMatrix();
		// Saturation 0 maps every color to gray. Alpha 0 to 255 is applied by the paint while
		// drawing into an ARGB_8888 bitmap, so the transparency is kept.
		v_colorMatrix.setSaturation(0);
		
		ColorMatrixColorFilter v_colorFilter = new ColorMatrixColorFilter(v_colorMatrix);
		v_bitmapPaint.setAlpha(p_alpha);
		v_bitmapPaint.setColorFilter(v_colorFilter);
		
		Bitmap v_bitmapOriginal = resourceToBitmap(p_imageResource);
		Bitmap v_bitmapCanvas = Bitmap.createBitmap(v_bitmapOriginal.getWidth(), 
	                v_bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);
		 
	    Canvas v_canvas = new Canvas(v_bitmapCanvas);
	    v_canvas.drawBitmap(v_bitmapOriginal, 0, 0, v_bitmapPaint);
	    
	    return v_bitmapCanvas;
	}
	
	/**Imprime a geolocalizacao e a data da foto numa imagem.
	 * @param p_bitmap A foto.
	 * @param p_location A localizacao da camera no momento em que a foto foi tirada.
	 */
	public static Bitmap printGeolocation(Bitmap p_bitmap, Location p_location){
		// convertToMutable recycles the bitmap passed in when it succeeds, so callers must use
		// only the returned bitmap.
		Bitmap v_mutableBitmap = convertToMutable(p_bitmap);
		Canvas v_canvas = new Canvas(v_mutableBitmap);
		
		String v_textLatLong;
		Date v_dataFoto;
		
		if (p_location != null) {
			DecimalFormat v_Decimalformat = new DecimalFormat("#.#####"); 
			
			v_textLatLong = v_Decimalformat.format(p_location.getLatitude()) + " / " + 
					v_Decimalformat.format(p_location.getLongitude());
			v_dataFoto = new Date(p_location.getTime());
		} else {
			//Caso nao tenha sido possivel obter a localizacao, entao utiliza a data e hora atual.
			v_textLatLong = AlfwUtil.getString(R.string.BITMAP_UTIL_PRINT_GEOLOCATION_NO_GPS_SIGNAL);
		    v_dataFoto = AlfwDateUtil.getDate();
		}
		    
    	Paint v_paint = new Paint();
        v_paint.setColor(Color.YELLOW);
        
        // Text size scales with the photo, e.g. a 1000 px wide image gives 40 px text.
        v_paint.setTextSize(p_bitmap.getWidth()*0.04f);
        // "kk" prints hours 1 to 24, so midnight shows as 24.
        SimpleDateFormat v_dateFormat = new SimpleDateFormat("dd/MM/yyyy kk:mm");  
    	String v_textDate = v_dateFormat.format(v_dataFoto);
    	
        v_paint.setTextAlign(Paint.Align.RIGHT);
        // Both texts share the baseline at 95% of the height. Coordinates sit right-aligned at 95%
        // of the width, and the date left-aligned at 5%.
        v_canvas.drawText(v_textLatLong, p_bitmap.getWidth()*0.95f, p_bitmap.getHeight()*0.95f, v_paint);
        
        v_paint.setTextAlign(Paint.Align.LEFT);
        v_canvas.drawText(v_textDate, p_bitmap.getWidth()*0.05f, p_bitmap.getHeight()*0.95f, v_paint);
        
        return v_mutableBitmap;
	}
	
	/**Converte uma imagem imutavel em mutavel e retorna o bitmap respectivo.
	 * @param imgIn A imagem a ser convertida.
	 * @return O mesmo bitmap agora mutavel.
	 */
	public static Bitmap convertToMutable(Bitmap imgIn) {
	    try {
	        File file = new File(Environment.getExternalStorageDirectory()+File.separator + "temp.tmp");
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

			int width = imgIn.getWidth();
			int height = imgIn.getHeight();
			Bitmap.Config type = imgIn.getConfig();

			FileChannel channel = randomAccessFile.getChannel();
			// Pixels pass through a memory-mapped file of rowBytes*height bytes, so the original
			// can be recycled before the copy is allocated. Two full copies are never held on the
			// heap together.
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
			
			imgIn.copyPixelsToBuffer(map);
	        imgIn.recycle();
	        System.gc();
	        
	        imgIn = Bitmap.createBitmap(width, height, type);
	        
	        // copyPixelsToBuffer advanced the position, so it must be rewound before reading back.
	        map.position(0);
	        imgIn.copyPixelsFromBuffer(map);
	        
	        channel.close();
	        randomAccessFile.close();
	        
	        file.delete();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    // On an IO failure, a mutable copy of the input is made in memory.
	    return imgIn.isMutable() ? imgIn : imgIn.copy(imgIn.getConfig(), true);
	}
	
	public static void deletePicture(String p_picturePath) {

		File v_file = new File(p_picturePath);
		if (v_file.exists()) {	
			v_file.delete();
		}
	}
	
	/**
	 * Returns null for a null path or a file that cannot be decoded. Quality is the JPEG quality
	 * from 0 to 100.
	 */
	public static byte[] getBitmapByteArray(String p_picturePath, int p_imageQuality) {
		byte[] v_pictureBytes = null;

		if (p_picturePath != null) {
			// 1.Obtem Bitmap a partir da imagem salva.
			Bitmap v_picture = getBitmap(p_picturePath);

			if (v_picture != null) {
				// 2.Cria um Array para a imagem.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				v_picture.compress(Bitmap.CompressFormat.JPEG, p_imageQuality, baos);
			    v_pictureBytes = baos.toByteArray();
			} 
		}
		
		return v_pictureBytes;
	}
	
	private static Bitmap getBitmap(String p_picturePath) {

		Bitmap bitmap = null;
		BitmapFactory.Options v_options = new BitmapFactory.Options(); 
		v_options.inJustDecodeBounds = false; 

		bitmap = BitmapFactory.decodeFile(p_picturePath, v_options);

		return bitmap;
	}
	
	public static Bitmap decodeSampledBitmap(String p_picturePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight without allocating pixels, and the second
		// pass decodes downsampled.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(p_picturePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(p_picturePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// The smaller ratio keeps both sides near or above the requested size, e.g. 4000x3000
			// for 1000x1000 gives ratios 4 and 3, so 3, about 1333x1000.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	public static String savePicture(Bitmap picture, int imageQuality ) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, imageQuality, baos);
		byte[] data = baos.toByteArray();

		//obtem a pasta que será utilizada para gravar a imagem
		File imagesFolder = new File(android.os.Environment.getExternalStorageDirectory(), 
				"/.AppFiles");

		//cria o diretório se ele não existe
		imagesFolder.mkdirs();  

		//cria nome de arquivo do formato <timeStamp>.jpg
		String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg"; 

		File output = new File(imagesFolder, fileName);
		Uri fileUri = Uri.fromFile(output); 
		String filePath = fileUri.getPath();

		File file = new File(filePath);      
		FileOutputStream fos = null;

		try {
			// Opened in append mode, so a second save within the same millisecond adds to the
			// existing file.
			fos = new FileOutputStream(file, true);
			fos.write(data);
		} finally{
			if (fos != null) {
				fos.close();
			}
		}

		return file.getAbsolutePath();
	}
	
	public static Bitmap createSamplePicture(){
		// ALPHA_8 stores only alpha, so the red color is dropped. The circle stays as an opaque
		// mask of radius 60 centered in 320x240.
		Bitmap v_bitmap = Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ALPHA_8);
	    Canvas v_canvas = new Canvas(v_bitmap);
	    Paint v_paint = new Paint();
	    v_paint.setColor(Color.RED);
	    v_paint.setStyle(Paint.Style.FILL);
	    v_canvas.drawCircle(160, 120, 60, v_paint);
	    v_bitmap.prepareToDraw();
	    return v_bitmap;
	}
}
