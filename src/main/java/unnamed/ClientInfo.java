package unnamed;

public final class ClientInfo extends ClientInfoBase {
    public final ClientType clientType;
    public final AndroidClientInfo androidClientInfo;

    public ClientInfo(ClientType clientType, AndroidClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof ClientInfoBase) {
                ClientInfoBase other = (ClientInfoBase) o;
                ClientType type = this.clientType;
                if (type == null ? ((ClientInfo) other).clientType == null : type.equals(((ClientInfo) other).clientType)) {
                    AndroidClientInfo otherAndroid = ((ClientInfo) other).androidClientInfo;
                    if (this.androidClientInfo.equals(otherAndroid)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ClientType type = this.clientType;
        int h = ((type == null ? 0 : type.hashCode()) ^ 0xf4243) * 1000003;
        return androidClientInfo.hashCode() ^ h;
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + clientType + ", androidClientInfo=" + androidClientInfo + "}";
    }
}
