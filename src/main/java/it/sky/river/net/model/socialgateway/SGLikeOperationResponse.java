package it.sky.river.net.model.socialgateway;

import it.sky.river.net.model.F5Element;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name="XmlLikeActionResponse")
public class SGLikeOperationResponse extends F5Element implements Serializable {

	private static final long serialVersionUID = 7517156111093054061L;
	private String descrizione;
	private String esito;
	private String numTotLike;
	
	/**
	 * @return the descrizione
	 */
	public String getDescrizione() {
		return descrizione;
	}
	/**
	 * @return the esito
	 */
	public String getEsito() {
		return esito;
	}
	/**
	 * @return the numTotLike
	 */
	public String getNumTotLike() {
		return numTotLike;
	}
	/**
	 * @param descrizione the descrizione to set
	 */
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	/**
	 * @param esito the esito to set
	 */
	public void setEsito(String esito) {
		this.esito = esito;
	}
	/**
	 * @param numTotLike the numTotLike to set
	 */
	public void setNumTotLike(String numTotLike) {
		this.numTotLike = numTotLike;
	}
	
	
}
