package com.garrelix.udsprovider.Utils;

import android.util.Log;

import com.garrelix.udsprovider.GetSet.AgentTOCustomer;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gathers the text of To, From, Message and Status elements into one AgentTOCustomer, which is
 * read through getReply() after parsing.
 */
public class SAXXMLHandler extends DefaultHandler {
    private List<AgentTOCustomer> replies;
    private String currentElement="";
    private StringBuilder text = new StringBuilder();
    /**
     * One shared instance for the whole document, so a repeated element overwrites the value
     * stored earlier.
     */
    private AgentTOCustomer reply=new AgentTOCustomer();
    public List<AgentTOCustomer> getReplies(){
        return replies;
    }

    public AgentTOCustomer getReply(){
        return reply;
    }
    @Override
    public void startElement(String uri, String localName,String qName,
                             Attributes attributes) throws SAXException {
        currentElement = qName;
        text.setLength(0);

    }
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        Log.d("System out","qname:== "+" "+new String(ch, start, length));


        // Tag names match case-insensitively. The text may come in several chunks, so each call
        // sets the field to all of the element's text read so far.
        text.append(ch, start, length);
        if (currentElement.equalsIgnoreCase("To")) {
            reply.setTo(text.toString());
        }
        if (currentElement.equalsIgnoreCase("From")) {
            reply.setFrom(text.toString());
        }
        if (currentElement.equalsIgnoreCase("Message")) {
            reply.setMessage(text.toString());
        }
        if (currentElement.equalsIgnoreCase("Status")) {
            reply.setStatus(text.toString());
        }

    }
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // Cleared so that whitespace between elements is not written into the last field read.
        currentElement ="";

    }
}
