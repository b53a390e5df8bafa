/*
 * Holds the four text fields of a click-to-call reply. To and From have setters only, while
 * JobDetailsNewActivity reads Status and Message to decide whether to show a refusal.
 */
package com.garrelix.udsprovider.GetSet;

/**
 * Reply to a click-to-call request, filled by SAXXMLHandler.
 */
public class AgentTOCustomer {

    String To;
    String From;
    String Message;
    String Status;

    public void setTo(String to) {
        To = to;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
