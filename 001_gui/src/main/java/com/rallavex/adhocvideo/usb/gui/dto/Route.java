package com.rallavex.adhocvideo.usb.gui.dto;

import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceUsage;
import com.rallavex.proximo.util.InetUtilNetworkSupport;

public class Route 
{
	private String address;
	private int    prefixLength;
	private InterfaceUsage iface;
	private String via;
	
	private IPType    ipType;		// IPv4 or IPv6 address value

	public Route(String address, int prefixLength, InterfaceUsage iface, String via, IPType ipType)
	{
		this.address = address;
		this.prefixLength = prefixLength;
		this.iface = iface;
		this.via = via;
		
		this.ipType = ipType;
	}
	public String getAddress() {
		return address;
	}
	public int getPrefixLength() {
		return prefixLength;
	}
	public InterfaceUsage getIface() {
		return iface;
	}
	public String getVia() {
		return via;
	}
	public IPType getIpType() {
		return ipType;
	}

	public String getDestination() {
		return address + "/" + String.valueOf(prefixLength);
	}
	
	public Route copy()
	{
	    return new Route(address, prefixLength, iface, via, ipType);	
	}
	
	public static Route fromConfig(String configVal)
	{
		System.out.println("Making route from [" + configVal + "]");
		if ( null == configVal || configVal.isEmpty())
			return null;
		
	    String[] tokens = configVal.split("[/;]");
	    
	    // String.split drops trailing empty tokens, so a config ending in ";" gives three tokens
	    // and is rejected; an unset gateway must be written as "-".
	    if ( null == tokens  ||  4 != tokens.length )
	        return null;
	    
	    int rtePrefixLen = 32;
	    
	    // A string containing four parts, seperated by "/" or ";"
	    // For example: "192.168.11.1/32;M;192.168.11.1", where Interface usage (M/S) indicates Management or Signaling
	    String rteIpAddress     = tokens[0];
	    String rtePrefixLenStr  = tokens[1];
	    String rteInterfaceStr  = tokens[2];
	    String rteVia           = tokens[3];
	    
	    InterfaceUsage rteInterface = InterfaceUsage.Management;
	    
	    // An IPv6 destination takes an IPv6 via and a prefix length up to 128.
	    boolean ip6 = InetUtilNetworkSupport.isValidIPv6Address( rteIpAddress );
	    if ( false == ip6 && ( null == rteIpAddress || false == InetUtilNetworkSupport.isValidIPv4Address( rteIpAddress ) ) )
	        return null;

	    if ( null == rteVia || 0 == rteVia.length() || rteVia.equals("-") ) 	// null value or - indicates no gateway (via) was set
	    	rteVia = null;
	    else
	    	if ( false == ( ip6 ? InetUtilNetworkSupport.isValidIPv6Address( rteVia ) : InetUtilNetworkSupport.isValidIPv4Address( rteVia ) ) )
	    		return null;
	    
	    try
	    {
	        rtePrefixLen = Integer.parseInt( rtePrefixLenStr );
	        // Only 1 to 32 (IPv6: 128) is accepted, so a 0 prefix (default route) cannot be loaded.
	        if ( rtePrefixLen < 1  ||  rtePrefixLen > ( ip6 ? 128 : 32 ) )
	            return null;
	    }
	    catch ( Exception ex)
	    {
	        return null;
	    }
	    
	    if ( null != rteInterfaceStr  &&  rteInterfaceStr.equalsIgnoreCase("M"))
	        rteInterface = InterfaceUsage.Management;
	    else if ( null != rteInterfaceStr  &&  rteInterfaceStr.equalsIgnoreCase("S"))
	        rteInterface = InterfaceUsage.Signaling;
   
	    else
	    	return null; // Error while trying to set interface
	    
	    // The route's type is the kind of its addresses, as checked above.
	    return new Route(rteIpAddress, rtePrefixLen, rteInterface, rteVia, ip6 ? IPType.IP6Only : IPType.IP4Only);
	}
	
	/**
	 * The route must not be null.
	 */
	public static String toConfig(Route route)
    {
        String rteIpAddress    = route.getAddress();
        String rtePrefixLen    = String.valueOf(route.getPrefixLength());

        InterfaceUsage rteInterfaceVal = route.getIface();
        // Any value other than Signaling, including null, is written as "M".
        String rteInterface = InterfaceUsage.Signaling == rteInterfaceVal ? "S" : "M" ;
        
        String rteViaVal = route.getVia();
        // Writes "-" for a missing gateway, because an empty last field would not parse back
        // through fromConfig.
        String rteVia    = (   null == rteViaVal || rteViaVal.isEmpty() ) ? "-" : rteViaVal;
        
        return rteIpAddress + "/" + rtePrefixLen + ";" + rteInterface + ";" + rteVia;
    }
}
