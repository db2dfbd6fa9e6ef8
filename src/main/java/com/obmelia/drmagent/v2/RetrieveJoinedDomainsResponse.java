package com.obmelia.drmagent.v2;

public class RetrieveJoinedDomainsResponse {
}
