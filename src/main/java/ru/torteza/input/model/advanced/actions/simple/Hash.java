/*
 * Computes a message digest of a context value and stores it as an uppercase hex string in a new
 * context element. execute fills defaults for missing settings and picks the text to hash. It
 * calls getHash with the algorithm's standard name, converts the bytes with toHexString, puts the
 * result under targetKey and continues with context.execute. The Algorithm enum maps its constants
 * to the names MessageDigest accepts.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class Hash implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * getByNameIgnoreCase accepts either the digest name or the constant name, so "sha-256" and
     * "sha256" both give SHA256; anything else gives null.
     */
    public static enum Algorithm {

        MD5 ("MD5"),
        SHA256("SHA-256"),
        SHA1("SHA-1");

        private final String name;

        Algorithm(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static Algorithm getByNameIgnoreCase(String name) {
            for (Algorithm alg : Algorithm.values()) {
                if (alg.name.equalsIgnoreCase(name) || alg.toString().equalsIgnoreCase(name)) {
                    return alg;
                }
            }
            return null;
        }
    }

    private String srcKey;
    private String targetKey;
    private Algorithm method;

    public Hash() {
    }

    public Hash(String srcKey, String targetKey, Algorithm method) {
        this.srcKey = srcKey;
        this.targetKey = targetKey;
        this.method = method;
    }

    public String getSrcKey() {
        return srcKey;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public Algorithm getMethod() {
        return method;
    }

    public void setMethod(Algorithm method) {
        this.method = method;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {

        if (srcKey == null) {
            throw new ExecuteException("Attribute 'srcKey' not set");
        }
        // Defaults are written back into the fields, so they stay in effect for later runs of the
        // same instance.
        if (method == null) {
            method = Algorithm.MD5;
        }
        if (targetKey == null) {
            targetKey = srcKey;
        }

        Object object = context.getData().get(srcKey);
        String hashedString;
        if (object instanceof InputElement) {
            hashedString = ((InputElement) object).getValue();
            if (hashedString == null) {
                throw new ExecuteException("Variable " + srcKey + " has no value");
            }
        } else {
            // When srcKey does not name an InputElement, the key text itself is hashed.
            hashedString = srcKey;
        }

        byte[] result = getHash(method.getName(), hashedString);
        // getHash returns null only when MessageDigest has no such algorithm.
        if (result == null) {
            throw new ExecuteException("Method not supported.");
        }

        // By default targetKey equals srcKey, so the digest is put under the source element's
        // name.
        context.put(targetKey, new InputElement(targetKey, targetKey, toHexString(result)));

        context.execute();

    }

    public byte[] getHash(String algorithm, String string) {
        byte[] res = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // The string is encoded with the platform default charset before hashing.
            res = md.digest(string.getBytes());
        } catch ( NoSuchAlgorithmException e) {

        }
        return res;
    }

    public static String toHexString(byte[] data) {
        StringBuilder result = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes exactly two hex digits, negative bytes included: 10 gives "0A" and
            // -1 gives "FF", so an MD5 digest yields 32 characters.
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }

}
