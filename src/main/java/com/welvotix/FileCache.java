/*
 * Chooses a directory for cached image files and maps each URL to a file inside it. The file is
 * named by the URL's hash code. clear empties that directory.
 */
package com.welvotix;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache 
{
   
private File cacheDir;
   
   public FileCache(Context context){
       //Find the dir to save cached images
	System.out.println("iside FileCache1");
	   if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
           cacheDir=new File(Environment.getExternalStorageDirectory(),"TempImages");
	   else
           System.out.println("iside FileCache1 else");  
	   // This assignment sits outside the else, which covers only the println. It runs on both
	   // branches, so the app's own cache directory is always the one kept.
	   cacheDir=context.getCacheDir();
		   System.out.println("iside FileCache1 else cacheDir="+cacheDir);
		   
	   // mkdirs also creates any missing parent directories.
	   if(!cacheDir.exists())
           cacheDir.mkdirs();
	   
   }
   
   
   /**
    * Only builds the path; it does not create the file. hashCode can be negative, giving names
    * like "-1234". Two URLs with the same hash map to the same file. url must not be null.
    */
   public File getFile(String url){
       //Images are identified by the hash code of their URL
	   System.out.println("iside getFile="+url);
       String filename=String.valueOf(url.hashCode()); 
       System.out.println("iside getFile4444444444444444444");
       File f = new File(cacheDir, filename); 
       System.out.println("iside f="+f);
       return f;
       
   }
   
   
   
   /**
    * listFiles returns null when the directory is missing or cannot be read, hence the early
    * return. Only entries directly in the directory are deleted.
    */
   public void clear(){
	   System.out.println("iside clear");
       File[] files=cacheDir.listFiles();
       if(files==null)
           return;
       for(File f:files)
           f.delete();
   }

}
