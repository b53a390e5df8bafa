package com.garrelix.udsprovider.Utils;

import android.util.Log;

import com.garrelix.udsprovider.GetSet.AgentTOCustomer;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gathers the text of To, From, Message and Status elements into one AgentTOCustomer, which is
 * read through getEmployees1() after parsing.
 */
public class SAXXMLHandler extends DefaultHandler {
    private List<AgentTOCustomer> employees;
    private String tempVal="";
    private StringBuilder text = new StringBuilder();
    /**
     * One shared instance for the whole document, so a repeated element overwrites the value
     * stored earlier.
     */
    private AgentTOCustomer tempEmp=new AgentTOCustomer();
    public List<AgentTOCustomer> getEmployees(){
        return employees;
    }

    public AgentTOCustomer getEmployees1(){
        return tempEmp;
    }
    @Override
    public void startElement(String uri, String localName,String qName,
                             Attributes attributes) throws SAXException {
        tempVal = qName;
        text.setLength(0);

    }
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        Log.d("System out","qname:== "+" "+new String(ch, start, length));


        // Tag names match case-insensitively. The text may come in several chunks, so each call
        // sets the field to all of the element's text read so far.
        text.append(ch, start, length);
        if (tempVal.equalsIgnoreCase("To")) {
            tempEmp.setTo(text.toString());
        }
        if (tempVal.equalsIgnoreCase("From")) {
            tempEmp.setFrom(text.toString());
        }
        if (tempVal.equalsIgnoreCase("Message")) {
            tempEmp.setMessage(text.toString());
        }
        if (tempVal.equalsIgnoreCase("Status")) {
            tempEmp.setStatus(text.toString());
        }

    }
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // Cleared so that whitespace between elements is not written into the last field read.
        tempVal ="";

    }
}
