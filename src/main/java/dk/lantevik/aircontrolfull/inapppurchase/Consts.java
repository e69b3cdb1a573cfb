/*
 * Holds in-app purchase constants: a shared request nonce that starts at -1, and enums that turn
 * integer codes into purchase states and response codes by ordinal.
 */
package dk.lantevik.aircontrolfull.inapppurchase;

public final class Consts {
    public static long requestNonce = -1;
    
    public static enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;
        
        public static PurchaseState fromIndex(int index) {
            PurchaseState[] purchaseStates = values();
            // An out-of-range index such as 3 or -1 falls back to CANCELED instead of throwing.
            return index >= 0 && index < purchaseStates.length ? purchaseStates[index] : CANCELED; // default
        }
    }
    
    public static enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;
        
        public static ResponseCode fromCode(int code) {
            ResponseCode[] responseCodes = values();
            // Any code outside 0..6, such as 7 or -2, maps to RESULT_ERROR.
            return code >= 0 && code < responseCodes.length ? responseCodes[code] : RESULT_ERROR;
        }
    }
}
