/*
 * Collects the fixed protocol strings the client shares: request paths, names and values of query
 * parameters, words and prefixes found in server responses, and field names and command words for
 * command mode. They are plain compile-time constants, so changing one changes exactly what the
 * client sends or looks for, with no translation layer in between.
 */
package com.soldanor.ls_client;

class Constants {

    /**
     * Every request path lies under /soldanor/ and ends in .txt.
     */
    public static final String pushServerCmd = "/soldanor/create_session.txt";
    /**
     * The three remaining paths follow the same /soldanor/ and .txt pattern as the
     * session-creation path.
     */
    public static final String pushServerBindCmd = "/soldanor/bind_session.txt";
    public static final String pushServerControlCmd = "/soldanor/control.txt";
    public static final String pushServerSendMessageCmd = "/soldanor/send_message.txt";

    /**
     * Most entries are parameter names with the LS_ prefix; the unprefixed ones (snapshotOn, opAdd
     * through opConstrain, and unfilteredDispatching) are lowercase words, apparently values
     * rather than names.
     */
    public static class PushServerQuery {
        public static final String pushMode = "LS_mode";
        public static final String snapshotKey = "LS_Snapshot";
        public static final String snapshotOn = "true";
        public static final String tableEndKey = "LS_end";
        public static final String tableStartKey = "LS_start";
        public static final String userIdKey = "LS_user";
        public static final String passwordKey = "LS_password";
        public static final String groupName = "LS_id";
        public static final String schemaKey = "LS_schema";
        public static final String selectorKey = "LS_selector";
        public static final String messageKey = "LS_message";
        public static final String messageSequenceKey = "LS_sequence";
        public static final String messageDelayKey = "LS_max_wait";
        public static final String messageProgKey = "LS_msg_prog";
        public static final String reportKey = "LS_report_info";
        public static final String sessionIdKey = "LS_session";
        public static final String tableFrequencyKey = "LS_requested_max_frequency";
        public static final String tableBufferSizeKey = "LS_requested_buffer_size";
        public static final String tableCode = "LS_table";
        public static final String pollingIdleKey = "LS_idle_millis";
        public static final String pollingKey = "LS_polling";
        public static final String pollingMillisKey = "LS_polling_millis";
        public static final String keepaliveMillisKey = "LS_keepalive_millis";
        /**
         * The five entries after opKey are plain lowercase words.
         */
        public static final String opKey = "LS_op";
        public static final String opAdd = "add";
        public static final String opDelete = "delete";
        public static final String opReconf = "reconf";
        public static final String opDestroy = "destroy";
        public static final String opConstrain = "constrain";
        public static final String dataAdapterKey = "LS_data_adapter";
        public static final String adapterSetKey = "LS_adapter_set";
        public static final String contentLengthKey = "LS_content_length";
        public static final String maxBandwidthKey = "LS_requested_max_bandwidth";
        public static final String unfilteredDispatching = "unfiltered";
    }

    /**
     * Response-side tokens: uppercase words, one of which (SYNC ERROR) contains a space, and five
     * prefixes that already end in a colon, from KeepaliveMillis: to ControlAddress:.
     */
    public static class PushServerPage {
        public static final String okCommand = "OK";
        public static final String syncErrorCommand = "SYNC ERROR";
        public static final String endCommand = "END";
        public static final String errorCommand = "ERROR";
        public static final String probeCommand = "PROBE";
        public static final String loopCommand = "LOOP";
        public static final String doneMarker = "DONE";
        public static final String errMarker = "ERR";
        public static final String eosMarker = "EOS";
        public static final String overflowMarker = "OV";
        public static final String msgMarker = "MSG";
        public static final String keepaliveMillis = "KeepaliveMillis:";
        public static final String sessionId = "SessionId:";
        public static final String maxBandwidth = "MaxBandwidth:";
        public static final String requestLimit = "RequestLimit:";
        public static final String controlAddress = "ControlAddress:";
   }

    /**
     * Three uppercase command words and two lowercase field names, command and key.
     */
    public static class CommandMode {
        public static final String addCommand = "ADD";
        public static final String updateCommand = "UPDATE";
        public static final String deleteCommand = "DELETE";
        public static final String commandField = "command";
        public static final String keyField = "key";
    }

}
