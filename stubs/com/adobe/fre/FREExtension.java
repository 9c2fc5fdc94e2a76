package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's extension interface: the runtime calls initialize, then
 * createContext, and dispose when the extension is unloaded.
 */
public interface FREExtension {

	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
