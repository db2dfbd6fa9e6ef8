package it.sky.river.net.model;

import android.util.SparseArray;

import java.util.List;

public class Messages extends F5Element {

	public static class Message {
		
		public static final String ERROR = "{\n\u000b\t\r";
		
		public static final String WARNING = "M6FA;?7";
		
		public static final String GENERAL = ",)1'3!+";
		
		private String code;
		
		private String text;
		
		private String type;

		public String getCode() {
			return code;
		}

		public String getText() {
			return text;
		}

		public String getType() {
			return type;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setType(String type) {
			this.type = type;
		}
		
	}
	
	private List<Message> messages;

	private SparseArray<Message> mMessageMap = new SparseArray<Messages.Message>();

	public List<Message> getList() {
		return messages;
	}
	
	public String getMessageText(int code) {
		Message m = mMessageMap.get(code);
		return m != null ? m.getText() : String.valueOf(code);
	}
	
	public String getMessageType(int code) {
		Message m = mMessageMap.get(code);
		return m != null ? m.getType() : String.valueOf(code);
	}
	
	public String[] getParentalControlLongMessageArray() {
		String[] ret = new String[6]; 
		for(int i = 11001; i < 11007; i++){
			ret[i - 11001] = getMessageText(i);
		}
		return ret;
	}
	
	public String[] getParentalControlShortMessageArray() {
		String[] ret = new String[6]; 
		for(int i = 11011; i < 11017; i++){
			ret[i - 11011] = getMessageText(i);
		}
		return ret;
	}
	
	public void initMap(){
		if(messages != null && messages.size() > 0) {
			for(Message m : messages){
				mMessageMap.put(Integer.valueOf(m.getCode().trim()), m);
			}
		}
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
