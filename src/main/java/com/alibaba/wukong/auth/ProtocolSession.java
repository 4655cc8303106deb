/*
 * Drives the client side of a handshake-based packet protocol, using the cipher, version, sequence
 * and buffer fields inherited from BasePacketProtocol. buildRequest prepares the crypto context
 * and a handshake that either resumes a stored session or offers a freshly generated key.
 * handleHandshake applies the server's result code. processIncoming feeds received bytes through
 * PacketCodec and dispatches data, heartbeat and result packets to an AuthCallback. The Session2
 * held here carries the id, key, expiry and version needed to resume later.
 */
package com.alibaba.wukong.auth;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

public class ProtocolSession extends BasePacketProtocol {

    /**
     * A non-empty key makes buildRequest create a CryptoContext with RSA from secret. When not
     * resuming, it also generates a key and sends key as the SNI value.
     */
    private final String key;
    private final byte[] secret;

    private final String userAgent;

    private Session2 session;

    public ProtocolSession(String key, byte[] secret, String userAgent, Session2 session) {
        this.key = key;
        this.secret = secret;
        this.userAgent = userAgent;

        // Only a session with an id is kept, and it is stored as a new Session2 built from the
        // given one's fields.
        if (session != null && session.getId() != null) {
            this.session = new Session2(session.getId(), session.getKey(), session.getExpire(), session.getVersion());
        }
    }

    public HandshakePacket buildRequest() throws AuthException {

        if (!PacketUtils.isEmpty(key)) {
            this.cipher = new CryptoContext();

            try {
                this.cipher.initRsaFromCertificate(secret);
            } catch (Exception e) {
                throw new AuthException(e);
            }
        }

        HandshakePacket shake = PacketFactory.createHandshake(cipher, version);

        // Resumes only when an id exists, the stored version is above 0 and the session has not
        // expired; the AES key is then restored from the session instead of being generated. A
        // session with version 0, for example, falls through to a fresh key.
        if (this.session != null && this.session.getId() != null && this.session.getVersion() > 0 && !this.session.isExpired()) {
            shake.setSessionId(this.session.getId());
            shake.setUserAgent(userAgent);

            try {
                this.cipher.initAes(this.session.getKey());
            } catch (Exception e) {
                throw new AuthException(e);
            }
        } else if (!PacketUtils.isEmpty(key)) {
            // Fresh handshake: a new key is generated and sent with the SNI value and the user
            // agent.
            try {
                this.cipher.generateKey();
            } catch (Exception e) {
                throw new AuthException(e);
            }

            shake.setKey(this.cipher.getKey());
            shake.setSni(key);
            shake.setUserAgent(userAgent);
        }

        // A new sequence number is drawn only for protocol versions above 0; the handshake carries
        // it with 0 as the second value.
        if (version > 0) {
            sequence = PacketUtils.nextSequence();
            shake.setSequence(sequence, 0);
        }

        return shake;
    }

    public HeartbeatPacket createPing() {
        HeartbeatPacket ping = new HeartbeatPacket(cipher, version);
        ping.markPing();

        return ping;
    }

    public HeartbeatPacket createPong() {
        HeartbeatPacket pong = new HeartbeatPacket(cipher, version);
        pong.markPong();

        return pong;
    }

    public void handleHandshake(ResultPacket packet, AuthCallback callback) {

        // 410 discards the stored session, forces version 1 and asks for a new session. 200 and
        // 411 accept the handshake, and 411 also requests re-authentication. Any other code fails
        // with that code in the message.
        int result = packet.getResult();

        if (result == 410) {

            // clear session info when reset
            session = null;

            version = 1;

            callback.refreshSession();

        } else if (result == 200 || result == 411) {

            // Without a stored session, the key generated for this handshake is checked against
            // the server's signature. A mismatch fails the handshake and returns before the
            // version or session changes.
            if (session == null || session.getId() == null) {
                try {
                    cipher.verifySignature(cipher.getKey(), packet.sign());
                } catch (SignatureException e) {
                    callback.onFailed("handShake failed, aeskey verify failed");
                    return;
                }
            }

            // Adopts the server's version and sequence for later packets.
            version = packet.version;
            expectedSequence = packet.getSequence();

            if (packet.attributes.has(PacketAttributes.AttributeType.SESSION_ID)) {

                byte[] id = packet.getSessionId();
                // Expiry stays 0 when the packet carries no EXPIRE attribute.
                int expire = 0;

                if (packet.attributes.has(PacketAttributes.AttributeType.EXPIRE)) {
                    expire = packet.getExpire();
                }

                if (id != null) {
                    // The new session keeps the current AES key, so a later buildRequest can
                    // resume with it.
                    session = new Session2(id, cipher.getKey(), expire, version);
                }
            }

            if (411 == result) {
                callback.reAuth();
            } else {
                callback.onHandshakeDone();
            }
        } else {
            callback.onFailed("handShake failed, return code: " + result);
        }
    }

    public void processIncoming(ByteBuffer data, List<byte[]> ret, AuthCallback callback) {

        // New bytes are appended to the inherited buffer, which is flipped for reading. After
        // dispatch, compact keeps a trailing partial frame for the next call.
        buffer.put(data);
        ((Buffer) buffer).flip();

        List<Packet> packets = new ArrayList<Packet>();
        PacketCodec.decode(cipher, buffer, packets);

        for (Packet packet : packets) {
            if (packet instanceof DataPacket) {

                DataPacket pack = (DataPacket) packet;
                // Data packets with a missing or empty body are skipped. A decode failure is
                // reported once and stops handling the rest of this batch.
                if (pack.getBody() != null && pack.getBody().length > 0) {
                    byte[] buf = null;
                    try {
                        buf = decode(pack);
                    } catch (AuthException e) {
                        callback.onFailed("read data packet error");
                        return;
                    }
                    if (buf != null) {
                        ret.add(buf);
                    }
                }

            } else if (packet instanceof HeartbeatPacket) {
                HeartbeatPacket pingPacket = (HeartbeatPacket) packet;
                byte[] extra = pingPacket.getExtra();
                // Extra bytes take precedence: a heartbeat carrying them goes to onControl, not to
                // onPing or onPong.
                if (extra != null) {
                    callback.onControl(extra);
                } else if (pingPacket.isPing()) {
                    callback.onPing();
                } else if (pingPacket.isPong()) {
                    callback.onPong();
                }
            } else if (packet instanceof ResultPacket) {
                ResultPacket result = (ResultPacket) packet;
                handleHandshake(result, callback);
            } else {
                // Any other packet type fails the stream and stops processing.
                callback.onFailed("read package error");
                return;
            }
        }

        buffer.compact();
    }

    public CryptoContext getCrypto() {
        return this.cipher;
    }

    public void setSession(Session2 session) {
        // Replaces the session directly, without the copy or id check the constructor applies.
        this.session = session;
    }

    public Session2 getSession() {
        return session;
    }

}
