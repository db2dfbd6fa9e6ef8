package it.sky.river.net.model;

public class ReccomandationContent extends ErrorElement {

}
