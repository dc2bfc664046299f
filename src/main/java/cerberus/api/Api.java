/*
 * Calls a remote XML web API and turns its reply into a map for the rest of the plugin. getMethod
 * builds a URL from a base address, a method name and raw parameter strings, then fetches the
 * reply with a User-Agent that carries the plugin version. It parses the XML with DOM, with
 * external entities and DTD loading turned off. It returns the keys status, errorCode,
 * errorMessage and response, or null after logging any failure. The request runs on whichever
 * thread calls getMethod. CloseApi logs the time elapsed since construction and interrupts this
 * thread object.
 */
package cerberus.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import me.lanvavik.cerberus.Cerberus;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Api extends Thread{
	
	/**
	 * Full request URL of the latest call, rebuilt from data_url each time getMethod runs.
	 */
	private String uri;
	/**
	 * Read once when the class loads, from the cerberus.api system property; the method name is
	 * appended straight after it.
	 */
	private static final String data_url = System.getProperty("cerberus.api", "http://api.cerberus.example/index.php?method=");
    private DocumentBuilderFactory domFactory;
    private DocumentBuilder builder;
    /**
     * Milliseconds at construction; CloseApi measures elapsed time from here.
     */
    private long starttime;
  
  	public Api(){
  	  	starttime= System.currentTimeMillis();
  	}
  	
	/**
	 * Parameters are appended as-is and in order, so each must carry its own separator; e.g.
	 * method "IsServerRegister" with "&a=x y" gives data_url + "IsServerRegister&a=x-y".
	 */
	public Map<String, ?> getMethod(String method,String... param){
  		uri = data_url+method;
		URL xmlUrl;
		Map<String, String> results = new HashMap<>();
		if(param.length > 0)
  		for(int i=0; i<param.length;i++){
  			// Only spaces are replaced and nothing is URL-encoded, so callers pre-replace other
  			// characters (Cerberus turns IP dots into hyphens).
  			uri += param[i].replace(" ", "-");
  		}
		try {
			
			xmlUrl = new URL(uri);
			URLConnection connection = xmlUrl.openConnection();
			connection.addRequestProperty("User-Agent", "Cerberus/"+Cerberus.getVersion());
			connection.connect();
			
			try (InputStream in = connection.getInputStream()) {
				try {
					domFactory = DocumentBuilderFactory.newInstance();
					domFactory.setValidating(false);
					domFactory.setNamespaceAware(false);
					// Never resolve external entities or DTDs from the response
					domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					domFactory.setExpandEntityReferences(false);
					builder = domFactory.newDocumentBuilder();
					Document doc = builder.parse(in);
					doc.getDocumentElement().normalize();
					// Stays "failed" if the root element has no status child.
					String status = "failed";
					String errorCode = null;
					String errorMessage = null;
					// Only direct children of the root are matched by name, case-insensitively:
					// status, error, or an element named after the requested method.
					NodeList childApi = doc.getDocumentElement().getChildNodes();
					for(int i=0; i< childApi.getLength();i++){
						Node itemApi = childApi.item(i);
						if(itemApi.getNodeName().equalsIgnoreCase("status"))
						status = itemApi.getTextContent();
						else if(itemApi.getNodeName().equalsIgnoreCase("error")){
							// Codes and messages sit two levels below error; if several appear,
							// the last one read wins.
							NodeList childMethodError = itemApi.getChildNodes();
							for(int a=0; a< childMethodError.getLength();a++){
								Node MethodError = childMethodError.item(a);
								NodeList childerror = MethodError.getChildNodes();
										for(int e=0; e< childerror.getLength();e++){
											Node errorid = childerror.item(e);
											if(errorid.getNodeName().equalsIgnoreCase("code"))
												errorCode = errorid.getTextContent();
											else if(errorid.getNodeName().equalsIgnoreCase("message"))
												errorMessage = errorid.getTextContent();
										}
									}
								}
						else if(itemApi.getNodeName().equalsIgnoreCase(method)){
								NodeList childMethod = itemApi.getChildNodes();
								for(int a=0; a< childMethod.getLength();a++){
									Node itemMethod = childMethod.item(a);
									if(itemMethod.getNodeName().equalsIgnoreCase("response")){
										NodeList childResponse = itemMethod.getChildNodes();
											for(int e=0; e< childResponse.getLength();e++){
												Node response = childResponse.item(e);
												// Keys are child node names, so duplicates overwrite
												// and whitespace between elements lands under the
												// key "#text".
												results.put(response.getNodeName(), response.getTextContent());
											}
										}
									}
								}
							}
					// errorCode and errorMessage may be null, and response is an empty map when
					// the reply has no matching element.
					Map<String,Object> data = new HashMap<>();
					data.put("status", status);
					data.put("errorCode", errorCode);
					data.put("errorMessage", errorMessage);
					data.put("response", results);
					Cerberus.getlog().write("Statut:"+status);
					Cerberus.getlog().write("errorCode:"+errorCode);
					Cerberus.getlog().write("errorMessage:"+errorMessage);
					Cerberus.getlog().write("response:"+results.keySet());
					return data;
					}catch(Exception ex){
						Cerberus.getlog().write("unable to load XML: "+ex);
						return null;	
						}
				} catch (IOException e) {
					Cerberus.getlog().write(e.toString());
					return null;
				}
			
		} catch (MalformedURLException e) {
			Cerberus.getlog().write(e.toString());
			return null;
		} catch (IOException e1) {
			Cerberus.getlog().write(e1.toString());
			return null;
		}
	}
  	
  	/**
  	 * Splits elapsed time into days, hours and minutes before logging seconds; e.g. 65,250 ms
  	 * leaves minus at 5,250 after minutes, so it logs '5' secondes (5250mls), and the ms figure
  	 * still includes the seconds.
  	 */
  	public void CloseApi(){
  		long minus = System.currentTimeMillis() - starttime;
  		long daysleft = TimeUnit.MILLISECONDS.toDays(minus);
  		minus -= TimeUnit.DAYS.toMillis(daysleft);
  		long Hours = TimeUnit.MILLISECONDS.toHours(minus);
  		minus -= TimeUnit.HOURS.toMillis(Hours);
  		long Minutes = TimeUnit.MILLISECONDS.toMinutes(minus);
  		minus -= TimeUnit.MINUTES.toMillis(Minutes);
  		long Secondes = TimeUnit.MILLISECONDS.toSeconds(minus);
  		Cerberus.getlog().write("Cerberus takes '"+Secondes+"' secondes to respond."+"("+minus+"mls)",true);
	  	interrupt();
  	}
  	
  }
