/*
 * Supplies one fixed Base64-style string through the static get method.
 */
package com.baidu.clientupdata.key;

public class PublicKey {
    public static String get(){
        // Returns the same text each call; fragments join with no separators, so each must stay
        // character-exact.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAti/"
                + "94ecevk+qmYqx7I2DPZtPiYCQpjMy6tf0DlQwGRjSN4n1J/"
                + "IkOgy/5amkH+VWsNd5vFNIfGvIb89xY3vBv6MevVUK/"
                + "6gcpxoLJMnAgg2NrTk5XZWjri995MS/"
                + "g3vcEp7se8bkmZ2rT83A0C+"
                + "9uSD+4JPO2UWM9OQqMmR7WRH8MeWfa278Pm6YflTSRFF8Q05"
                + "yjyeGaWDKtr+bAFXglM0qJz4TlIxgPDz+VrpW7+"
                + "E4ltV0NK9L1SgnlIk7U/LbafMB9VFF04gahTSINqa4VVwKMkcLRF"
                + "J50AFRvwTaDizOsANsnQT+NQPw1Z9nMuod1JgqMuc4JllIp8CmmDBULQIDAQAB";
    }
}
