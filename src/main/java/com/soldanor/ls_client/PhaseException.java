package com.soldanor.ls_client;

class PhaseException extends Exception {

    PhaseException() {
        super("Connection closed");
    }
}
