/*
 * Contract for an in-app purchase plugin: string-map setup, paying for a product, and closing or
 * cancelling a transaction with string-map details. It also offers product and balance queries,
 * reprocessing of unconsumed purchases, a debug switch and version strings. PluginType is 3.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
	
	public static int PluginType = 3;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
	public void payForProduct(Hashtable<String, String> cpInfo);
	
	public void closeTransaction(Hashtable<String, String> cpInfo);
	
	public void cancelTransaction(Hashtable<String, String> cpInfo);
	
	public void getProducts(Hashtable<String, String> cpInfo);
	
	public void getBalance();
	
	public void processUnConsumedPurchases();
	
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();
	
}
