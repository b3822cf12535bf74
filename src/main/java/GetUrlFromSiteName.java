/*
 * Asks an Alfresco server over HTTP for the sites of the configured user, picks the one whose
 * title matches the configured site name, and keeps the part of its url after the sites API
 * prefix. The setters must be called before executeConnector, which runs fetchURL and fails when
 * no match set site_url. getSite_url then returns that result.
 */
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.ow2.bonita.connector.core.ConnectorError;
import org.ow2.bonita.connector.core.ProcessConnector;

public class GetUrlFromSiteName extends ProcessConnector{
	private String alfresco_url;
	private String site_url;
	/**
	 * Prefix cut from a site's url to leave its relative part.
	 */
	private String toremove="/alfresco/service/api/sites/";
	
	private String site_name;
	private String alfresco_password;
	private String alfresco_host;
	private String alfresco_username;
	private String alfresco_port;
	
	/**
	 * Returns site relative url
	 */
	private String fetchURL() {
		DefaultHttpClient client = new DefaultHttpClient();
		try{
			String creds=alfresco_username+":"+alfresco_password;
			// The port is left out when null; URLEncoder turns spaces into "+", so they are
			// replaced to give e.g. "john doe" -> "john%20doe".
			HttpGet http_get=new HttpGet("http://"+alfresco_host+(alfresco_port!=null ?":"+alfresco_port:"")+"/alfresco/service/api/people/"+URLEncoder.encode(alfresco_username,"UTF-8").replace("+","%20")+"/sites");
			String contentType = " application/json;charset=UTF-8";
			http_get.setHeader("Content-type",contentType);
			http_get.setHeader("Authorization","Basic "+Base64.encodeBase64String(creds.getBytes()).trim());
			HttpResponse response=client.execute(http_get);
			String responseJson=EntityUtils.toString(response.getEntity());		
			JsonReader jsonReader=Json.createReader(new StringReader(responseJson));
			// The body must be a JSON array, or readArray throws and the error is rethrown as a
			// RuntimeException.
			JsonArray sitesArray=jsonReader.readArray();
			for(int i=0;i<sitesArray.size();i++){
				JsonObject object=sitesArray.getJsonObject(i);
				
				// Both names are trimmed and each run of non-letter, non-digit characters becomes
				// one underscore, so "My Site!" and "My-Site?" both give "My_Site_"; if several
				// titles match, the last one wins.
				if(site_name.trim().replaceAll("[^\\p{L}\\p{Nd}]+", "_").equals(object.getString("title").trim().replaceAll("[^\\p{L}\\p{Nd}]+", "_"))){
					alfresco_url=object.getString("url");
					// Index 1 is the text after the prefix; a url without the prefix throws here.
					site_url=alfresco_url.split(toremove)[1].trim();
				}
			}
		    jsonReader.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}finally{
			// Runs on success and failure alike.
			client.getConnectionManager().shutdown();
		}	
		return this.site_url;
	}

	@Override
	protected void executeConnector() throws Exception {
		this.fetchURL();
		// Still null when no site title matched.
		if(this.site_url==null || this.site_url.trim().isEmpty()){
			throw new RuntimeException("error with aquiring logged user url");
		}	
		System.out.println("Site url is : "+this.site_url);
	}
	@Override
	protected List<ConnectorError> validateValues() {
		return null;
	}

	public String getSite_url() {
		return site_url;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public void setAlfresco_password(String alfresco_password) {
		this.alfresco_password = alfresco_password;
	}

	public void setAlfresco_host(String alfresco_host) {
		this.alfresco_host = alfresco_host;
	}

	public void setAlfresco_username(String alfresco_username) {
		this.alfresco_username = alfresco_username;
	}


	public void setAlfresco_port(String alfresco_port) {
		this.alfresco_port = alfresco_port;
	}


}
