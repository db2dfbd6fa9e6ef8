package com.soldanor.ls_client;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends POST requests to the address passed to the constructor and
 * returns the stream of the answer, either through HttpURLConnection
 * or through an asynchronous connection.
 */
class HttpProvider {
	/**
	 * Whether the "asyncIO" property still has to be checked.
	 */
	public static volatile boolean asyncEnablable=true;
	/**
	 * Whether asynchronous connections are used.
	 */
	public static volatile boolean asyncEnabled=false;
	
    /**
     * The factory method is resolved by reflection on first use and then cached for every
     * instance.
     */
    private static volatile Method asyncConnfactoryMethod=null;
    
    private String address;
    private String request;
    
    private static Logger steamLogger= Logger.getLogger("com.soldanor.ls_client.stream");
    private static Logger protLogger= Logger.getLogger("com.soldanor.ls_client.protocol");

    /**
     * A missing property settles async off for good, and "true" settles it on for good. Any other
     * value leaves it off but rechecks the property on the next call.
     */
    static private void checkAsyncProp() {
        synchronized (HttpProvider.class) {
            if (asyncEnablable) {
                String asyncEnabledProp= getProp("asyncIO");
                if (asyncEnabledProp==null) {
                    //setting the global static "once and forever"
                    asyncEnabled=false;
                    asyncEnablable=false;
                } else if (asyncEnabledProp.equalsIgnoreCase("true")) {
                    //setting the global static "once and forever"
                    asyncEnabled=true;
                    asyncEnablable=false;
                } else {
                    //setting the global static for future tests
                    asyncEnabled=false;
                    asyncEnablable=true;
                }
            }
        }
    }
    /**
     * A property read denied by the security manager is treated as unset. Keys get the prefix
     * "soldanor.client.".
     */
    static private String getProp(String key) {
        String ret=null;
        try {
            ret=System.getProperty("soldanor.client."+key);
        } catch (AccessControlException acexc){}
        return ret;
    }
    /**
     * Builds up an HttpProvider working on the specified server.
     * @param url the url of the Server to connect to.
     */
    HttpProvider(String url) {
        this.address=url;
    }
    /**
     * Extracts the (name,value) pairs from the map and
     * returns an URL formatted string.
     */
    private String hashToString(HashMap<String,String> h) throws PushConnException {
        // Values are URL-encoded as UTF-8 (null becomes empty) but keys are written as given.
        // Pairs follow HashMap iteration order, not insertion order. Example: {a:"x y"} gives
        // "a=x+y".
        StringBuffer buf= new StringBuffer();
        for (String key:h.keySet()) {
            String val=h.get(key);
            String encoded;
            try {
                if (val==null)
                    val="";
                encoded=URLEncoder.encode(val, "UTF-8");
            } catch (Throwable t) {
                protLogger.log(Level.FINER, "Error sending command", t);
                throw new PushConnException("Encoding error");
            }
            if (buf.length()!=0)
                buf.append("&");
            buf.append(key).append("=").append(encoded);
        }
        return buf.toString();
    }

    private HttpURLConnection sendPost() throws Throwable {
        steamLogger.finer("Opening connection to "+address);
        HttpURLConnection connection;
        DataOutputStream out;

        connection= (HttpURLConnection) (new URL(address)).openConnection();
        if (connection==null){
            steamLogger.finer("Failed connection to "+address);
            throw new IOException("Connection failed");
        }
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setAllowUserInteraction(false);

        //optional timeouts from system properties
        String timeout=getProp("defaultReadTimeout");
        // The timeouts are in milliseconds. A non-numeric value is logged and the connection
        // default is kept.
        if (timeout!=null) {
            try {
                connection.setReadTimeout(Integer.parseInt(timeout));
            } catch (NumberFormatException nfe) {
                steamLogger.warning("Default read timeout property incorrect");
            }
        }
        timeout=getProp("defaultConnectTimeout");
        if (timeout!=null) {
            try {
                connection.setConnectTimeout(Integer.parseInt(timeout));
            } catch (NumberFormatException nfe) { 
                steamLogger.warning("Default connect timeout property incorrect");
            }
        }
        //send the data
        out = new DataOutputStream(connection.getOutputStream());
        if (request!=null) {
            if (steamLogger.isLoggable(Level.FINEST))
                steamLogger.finest("Posting data: "+request);
            // writeBytes keeps only the low byte of each char, which fits the URL-encoded values.
            out.writeBytes(request);
        }
        out.flush();
        out.close();

        return connection;
    }

    private AsyncConnection sendPostForAsync() throws Throwable {
        steamLogger.finer("Opening connection to "+address);
        AsyncConnection connection;

        URL url=new URL(address);
        // The host and port come straight from the URL; an asynchronous connection is opened
        // without going through HttpURLConnection.
        InetSocketAddress remoteAddr= new InetSocketAddress(url.getHost(),url.getPort()==-1 ? url.getDefaultPort() : url.getPort());
        try {
            if (asyncConnfactoryMethod==null) {
                Class asyncConnFactoryClass=Class.forName(getClass().getPackage().getName()+".MyAsyncConnectionProxy");
                asyncConnfactoryMethod= asyncConnFactoryClass.getDeclaredMethod("getInstance",new Class[0]);
            }
            connection= (AsyncConnection) asyncConnfactoryMethod.invoke(null,new Object[0]);
        } catch (Throwable t) {
            // Any failure to load or call the factory is reported as an IOException, which
            // connectAndGetAnswer turns into a PushConnException.
            throw new IOException("Asynchronous sockets handlers not included");
        }
        connection.connect(remoteAddr);
        try {
            DataOutputStream out= new DataOutputStream(connection.getOutputStream());
            out.writeBytes("POST " + url.getPath() + " HTTP/1.0\r\n");
            // The request must be non-null here. Its char count equals its byte count because
            // writeBytes writes one byte per char.
            out.writeBytes("content-length: " + request.length() + "\r\n");
            out.writeBytes("\r\n");
            if (steamLogger.isLoggable(Level.FINEST))
                steamLogger.finest("Posting data: "+request);
            out.writeBytes(request);
            out.flush();
        } catch (IOException ioe) {
            try {
                connection.disconnect();
            } catch (IOException ioe2) {
                protLogger.log(Level.FINE, "Error while disconnecting upon connection issues", ioe2);
            }
            throw ioe;
        }

        return connection;
    }
    protected boolean addLine(HashMap<String,String> h,int maxSize) throws PushConnException {
        String addedLine= hashToString(h);
        if (request!=null)
            addedLine=request+"\r\n"+addedLine;
        // If the line does not fit, nothing is changed and false is returned. A maxSize of 0 or
        // less means no limit.
        if (maxSize>0 && addedLine.length()>maxSize)
            return false;
        request=addedLine;
        return true;
    }

    protected InputStream connectAndGetAnswer(boolean tryAsync) throws PushConnException {
        if (tryAsync) {
            // The property is consulted only when async use is requested; asyncEnabled stays false
            // until then.
            if (asyncEnablable) {
                checkAsyncProp();
            }
        }
        InputStream in;
        if (tryAsync && asyncEnabled) {
            AsyncConnection connection;
            try {
                connection=sendPostForAsync();
            } 
            catch (IOException ioe) {
                //Connection problem is communicated to our superior
                throw new PushConnException(ioe);
            } catch (Throwable t) {
                throw new PushConnException("Unexpected error while connecting",t); 
            }
            try {
                in=connection.getInputStream();
            } 
            catch (IOException ioe) {
                //Connection problem is communicated to our superior
                try {
                    // The connection is closed before the error is passed on, so a failed read
                    // leaves no socket open.
                    connection.disconnect();
                } catch (IOException ioe2) {
                    protLogger.log(Level.FINE, "Error while disconnecting upon connection issues", ioe2);
                }
                throw new PushConnException(ioe);
            } catch (Throwable t) {
                throw new PushConnException("Unexpected error while connecting",t);
            }
        } else {
            HttpURLConnection connection;
            try {
                connection=sendPost();
            }
            catch (IOException ioe) {
                //Connection problem is communicated to our superior
                throw new PushConnException(ioe);
            } catch (Throwable t) {
                throw new PushConnException("Unexpected error while connecting",t); 
            } 
            try {
                in=connection.getInputStream();
            } 
            catch (IOException ioe) {
                //Connection problem is communicated to our superior
                connection.disconnect();
                throw new PushConnException(ioe);
            } catch (Throwable t) {
                throw new PushConnException("Unexpected error while connecting",t);
            }
        }
        
        return in;
    }

    /**
     * Adds the passed set of name value pairs to the current request,
     * makes the POST call and gets the answer back.
     *
     * @param params the map of parameters and corresponding values which has to be sent to the server.
     * @param activateAsync whether an asynchronous connection may be used.
     * @return a stream from which it is possible to fetch the answer.
     */
    InputStream doPost(HashMap<String,String> params,boolean activateAsync) throws PushConnException {
        // A maxSize of 0 means the line is always added.
        addLine(params,0);
        return connectAndGetAnswer(activateAsync);
    }
    
    interface LineConsumer {
        boolean consume();
    }
    
    interface AsyncStream {
       void startAsync(LineConsumer closure);
       MyLineReader getLineReader();
   }
    interface AsyncConnection {
        void connect(InetSocketAddress remoteAddr) throws IOException;
        
        OutputStream getOutputStream() throws IOException;
        
        InputStream getInputStream() throws IOException;
        
        void disconnect() throws IOException;
    }

}
