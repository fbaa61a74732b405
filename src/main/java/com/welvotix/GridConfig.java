/*
 * Fetches a photo gallery listing from a SOAP web service during construction and stores the
 * result in static parallel arrays plus a per-instance list. The constructor builds a request
 * carrying the client and keyword ids read from ShowImageGrid, sends it over HTTP, then walks each
 * child of the response. Entries whose TFilepath is only the site root are skipped. For every
 * other entry, imageId, imagesub and imageFullpath are filled at the same index, and TFilepath is
 * appended to gallery_list. Callers read that list through getGallery_list after construction
 * returns.
 */
package com.welvotix;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GridConfig {
    private static String METHOD_NAME="PhotoGallery";
    private static String NAMESPACE = "http://tempuri.org/";
	private static String URL ="http://m.gallery-service.example/webservice/webservice_PhotoGallery.asmx";
	private static String SOAP_ACTION="http://tempuri.org/PhotoGallery";
	   /**
	    * These static fields are shared by every instance, and each construction replaces the
	    * arrays, so they reflect only the latest request.
	    */
	   static SoapObject soapObject;
       static  String imageFullpath[];
	   static String imageId[];
	   static String imagesub [];
	   private ArrayList<String>gallery_list = new ArrayList<String>();
	   /**
	    * Runs the whole network round trip synchronously, so construction blocks until the reply
	    * arrives or fails. ShowImageGrid.SchId and ShowImageGrid.KeyID must be set before this
	    * runs.
	    */
	   public GridConfig()
	   {
		   System.out.println("Inside addImageUrls");
		    SOAP_ACTION = "http://tempuri.org/PhotoGallery";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="PhotoGallery";
			URL="http://m.gallery-service.example/webservice/webservice_PhotoGallery.asmx";
					SoapObject soapReq = new SoapObject(NAMESPACE, METHOD_NAME);
		     soapReq.addProperty("ClientId", ShowImageGrid.SchId);
			 soapReq.addProperty("KeyWordId", ShowImageGrid.KeyID);	
			System.out.println("\n ClientId="+ShowImageGrid.SchId+"\n CategoryID ="+ShowImageGrid.KeyID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(soapReq);
			envelope.dotNet = true;
			System.out.println("Before try inside getchild");
			try {
							
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			
				System.out.println("Before SOAP_ACTION");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("Before SOAP_ACTIONnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
				System.out.println("Before envelope.getResponse");
				SoapObject resSoap = (SoapObject) envelope.getResponse();	
				System.out.println("Before");
				int count = resSoap.getPropertyCount();
				System.out.println("count="+count);
				 	// The arrays are sized to the full child count, skipped entries included. For
				 	// example, with 3 children where the second is the bare site root, imageId[1]
				 	// stays null and gallery_list holds 2 paths, so list positions do not match
				 	// array indices.
				 	imageId = new String[count];
					imageFullpath = new String[count];
					imagesub = new String[count];
				if (resSoap instanceof SoapObject) 
				{
					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
				    
				}
				else
				{
					System.out.println("sahkajshk");
				}
				for (int i = 0; i < count; i++) 
				{
					System.out.println("inside for loop1");
					
					soapObject = (SoapObject) resSoap.getProperty(i);
					String filepath=soapObject.getProperty("TFilepath").toString();
					// entries pointing only at the site root carry no image
					if(filepath.equals("http://www.school-site.example"))
					{
						System.out.println("inside if");
					}
					else
					{
						System.out.println("inside else of bind webservice");
							imageId[i] = soapObject.getProperty("ImageId").toString();
							System.out.println("inside for loop2");
							imagesub[i] = soapObject.getProperty("SubjectImageName").toString();
							System.out.println("imagesub="+imagesub[0]);
							imageFullpath[i] = soapObject.getProperty("Filepath").toString();
							String tfilepath=soapObject.getProperty("TFilepath").toString();
							gallery_list.add(tfilepath);
						    System.out.println("filepath[0]="+gallery_list.get(0));
							System.out.println("inside for loop3");
					}
				
				}
			
					}
				catch(Exception e)
				{
				// Any failure, such as a cast or a missing property, is only printed, and
				// gallery_list keeps whatever was added before the failure.
				System.out.println("Exception="+e);
				}
				
	   }
	   public ArrayList<String> getGallery_list() {
		   
			return gallery_list;
		}

		public void setGallery_list(ArrayList<String> gallery_list) {
			this.gallery_list = gallery_list;
		}
 }
