/*
 * Reads text lines from a byte stream or a character reader through a BufferedReader of the given
 * buffer size, reporting every read failure as a PushConnException.
 */
package com.soldanor.ls_client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

class MyLineReader {
  private final BufferedReader impl;
  
  /**
   * This protected constructor serves to create a 'virtual' object. 
   *
   */
  protected MyLineReader() {
    this.impl = null;
  }
  
  public MyLineReader(InputStream source, int bufSize) {
    // InputStreamReader decodes the bytes with the platform default charset.
    this.impl = new BufferedReader(new InputStreamReader(source), bufSize);
  } 
  
  public MyLineReader(Reader source, int bufSize) {
    this.impl = new BufferedReader(source, bufSize);
  } 
  
  public void close() throws Throwable {
    impl.close();  
  }
  
  public String readLine() throws PushConnException {
    try {
      return impl.readLine();
    } catch (IOException ioe) {
      throw new PushConnException(ioe);
    } catch (NumberFormatException nfe) {
      String vm = null;
      try {
        vm = System.getProperty("java.vm.name");
      } catch (SecurityException ex) {}
      // On the Dalvik VM, a NumberFormatException from readLine is reported as the connection
      // ending.
      if (vm != null && vm.equals("Dalvik")) {
        throw new PushConnException("Connection end (NFE, Dalvik bug?)");
      }
      throw new PushConnException("Unexpected error while reading", nfe);
    } catch (Throwable anyExc) {
      throw new PushConnException("Unexpected error while reading", anyExc);
    }
  }
  
}
