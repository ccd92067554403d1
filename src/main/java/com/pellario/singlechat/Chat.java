/*
 * Holds one chat message for Firebase: public text, author, seen flag and client time, plus a
 * private server timestamp that takes priority when read.
 */
package com.pellario.singlechat;

import com.firebase.client.ServerValue;
import com.shaded.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class Chat {

	public String message;
	public String author;
	public String seen;
	public long ctime;
	
	private Long timestamp; 
	  
	
	  @SuppressWarnings("unused")
	  public Chat() { }
	  
	  /**
	   * The timestamp map argument is not stored; only the four plain fields are set.
	   */
	  public Chat(String message,String author,long ctime,String seen,Map<String,String> timestamp)
	  {
		  this.message = message;
		  this.author = author;
		  this.ctime = ctime;
		  this.seen = seen;
		 }
	  
	  public String getMessage() {
		    return message;
		  }

		  @SuppressWarnings("unused")
		  @JsonIgnore
		  public Long getCreationDate() {
		    return timestamp;
		  }

		  public String getAuthor() {
		    return author;
		  }

		  public String getSeen() {
		    return seen;
		  }
		  
		  
		  /**
		   * Always returns Firebase's server-time placeholder, so a written message asks the
		   * server to fill in its own time.
		   */
		  public Map<String,String> getTimestamp()
		  {
			  return  ServerValue.TIMESTAMP;
		  }
		  
		  public long getCtime()
		  {
			  // Prefers the server timestamp and falls back to the client ctime only while
			  // timestamp is null.
			  return timestamp != null ? timestamp : ctime;
		  }
 }
