/*
 * Pulls SOAP fault details out of an XML string and keeps them as read-only strings. The
 * constructor does all the work: for each non-blank text node it takes the name of the most
 * recently opened tag and stores the text in the matching field, ignoring text under any other
 * tag. The parser and its factory are static and shared by all instances, so parsing is serialized
 * on the class lock. If parsing throws, the fault code and fault string get fixed defaults when
 * still unset.
 */
package com.obmelia.drmagent.v2;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayReadySoapError
{
	/*************************************************************************
	 * Static constants
	 *************************************************************************/

	public static final String TAG = "PlayReadySoapError";

	/*************************************************************************
	 * Static class fields
	 *************************************************************************/

	private static XmlPullParser mParser;

	/**
	 * Created on first construction and reused after that; only touched while the class lock is
	 * held.
	 */
	private static XmlPullParserFactory mParserFactory;

	/*************************************************************************
	 * Private class fields
	 *************************************************************************/

	/** The custom data from the SOAP fault. */
	private String mCustomData;

	/** The fault actor from the SOAP fault. */
	private String mFaultActor;

	private String mFaultCode;

	private String mFaultString;

	private String mRedirectUrl;

	private String mServiceId;

	private String mStatusCode;

	/*************************************************************************
	 * Public constructors
	 *************************************************************************/

	public PlayReadySoapError(final String faultXml)
	{
		// Needed because the shared static parser is re-fed input here, and two threads parsing at
		// once would mix events from different documents.
		synchronized(PlayReadySoapError.class)
		{
		try
		{
			DRMUtilities.logDebug(TAG, "Attempting to parse SOAP Fault response");
			long startTime = System.currentTimeMillis();

			if(mParserFactory == null)
			{
				mParserFactory = XmlPullParserFactory.newInstance();
			}
			if(mParser == null)
			{
				mParser = mParserFactory.newPullParser();
			}
			// setInput points the shared parser at the new document, so the previous fault's input
			// is not read again.
			mParser.setInput(new StringReader(faultXml));

			DRMUtilities.logDebug(TAG, "Parser setup and initialized in " + (System.currentTimeMillis() - startTime) + " millisecond(s)");

			startTime = System.currentTimeMillis();

			String startTag = null;
			int eventType = mParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
					case XmlPullParser.START_TAG:
						// Not cleared at END_TAG, so text after a closing tag is still stored
						// under the last opened element.
						startTag = mParser.getName();
						break;

					case XmlPullParser.TEXT:
						String text = mParser.getText();
						if(text.trim().length() != 0 && text.trim().length() != 0)
						{
							// Names match exactly and case-sensitively, and a repeated tag
							// overwrites the earlier value. Stored text keeps its surrounding
							// whitespace.
							if(startTag.compareTo("faultcode") == 0)
							{
								mFaultCode = text;
							}
							else if(startTag.compareTo("faultstring") == 0)
							{
								mFaultString = text;
							}
							else if(startTag.compareTo("faultactor") == 0)
							{
								mFaultActor = text;
							}
							else if(startTag.compareTo("StatusCode") == 0)
							{
								mStatusCode = text;
							}
							else if(startTag.compareTo("ServiceId") == 0)
							{
								mServiceId = text;
							}
							else if(startTag.compareTo("CustomData") == 0)
							{
								mCustomData = text;
							}
							else if(startTag.compareTo("RedirectUrl") == 0)
							{
								mRedirectUrl = text;
							}
						}
						break;
				}

				eventType = mParser.next();
			}

			DRMUtilities.logDebug(TAG, "Soap fault parsed in " + (System.currentTimeMillis() - startTime) + " millisecond(s)");
		}
		catch(Exception e)
		{
			DRMUtilities.logError(TAG, "Error while parsing soap fault message" + e.getMessage(), e);
			// Fields filled before the exception are kept, so a partial parse still returns what
			// it read. Only a missing code or string gets a default.
			if(mFaultCode == null)
				mFaultCode = "500";

			if(mFaultString == null)
				mFaultString = "Internal Server Error";
		}
		}
	}

	public String getCustomData()
	{
		return mCustomData;
	}

	public String getFaultActor()
	{
		return mFaultActor;
	}

	public String getFaultCode()
	{
		return mFaultCode;
	}

	public String getFaultString()
	{
		return mFaultString;
	}

	/*************************************************************************
	 * Public accessor methods
	 *************************************************************************/

	/**
	 * Get a redirection URL from the SOAP message.
	 * @return the redirection URL.
	 */
	public String getRedirectUrl()
	{
		// Stays null unless a RedirectUrl element held non-blank text.
		return mRedirectUrl;
	}

	public String getServiceId()
	{
		return mServiceId;
	}

	public String getStatusCode()
	{
		return mStatusCode;
	}
}
