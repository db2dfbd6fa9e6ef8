package it.sky.river.net.model;

public class Topics extends F5Element {

}
