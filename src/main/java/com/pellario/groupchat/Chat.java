/*
 * Chat message model for Firebase. It holds text, author, a seen marker and a client time, and its
 * getters decide what gets written. getTimestamp returns ServerValue.TIMESTAMP so the server fills
 * in its own time. getCtime prefers a set timestamp over the client time.
 */
package com.pellario.groupchat;

import com.firebase.client.ServerValue;
import com.shaded.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class Chat  {
	 public String message;
	    public String author;
	    public String seen;
	    public long ctime;
	private Long timestamp;
	    public Chat() { }

	    /**
	     * The timestamp2 argument is not stored; timestamp stays null.
	     */
	    public Chat(String message, String author,long ctime,String seen,Map<String, String> timestamp2) {
	        this.message = message;
	        this.author = author;
	        this.seen = seen;
	        this.ctime = ctime;
	    }

	    public String getMessage() {
	        return message;
	    }

		/**
		 * Excluded from serialisation so creationDate is not written as its own field.
		 */
		@JsonIgnore
		public Long getCreationDate() {
			return timestamp;
		}
	
	    public Map<String, String> getTimestamp() {
	        // Firebase replaces this placeholder with server time when the value is written.
	        return ServerValue.TIMESTAMP;
	    }
	
		public long getCtime() {
			// Falls back to the client time when timestamp is null, which it is for objects built
			// by either constructor.
			return timestamp != null ? timestamp : ctime;
		}

	    public String getAuthor() {
	        return author;
	    }
	    
	    public String getSeen() {
	        return seen;
	    }

	}
