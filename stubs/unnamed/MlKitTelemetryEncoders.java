package unnamed;

// Stand-ins for ML Kit's telemetry log encoders (an outside library that is not served): the
// encoders that DshHelper.configure and FilePickerUtils.configure register for the telemetry log
// types in MlKitTelemetryTypes.java. Those types have no fields, so each encoder writes nothing.
// A class here also serves as a log type where the other module registers it as one.

final class oy3 implements DecisionEncoder {
    static final DecisionEncoder a = new oy3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ib4 implements DecisionEncoder {
    static final DecisionEncoder a = new ib4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ry3 implements DecisionEncoder {
    static final DecisionEncoder a = new ry3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yy3 implements DecisionEncoder {
    static final DecisionEncoder a = new yy3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vy3 implements DecisionEncoder {
    static final DecisionEncoder a = new vy3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cz3 implements DecisionEncoder {
    static final DecisionEncoder a = new cz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gu3 implements DecisionEncoder {
    static final DecisionEncoder a = new gu3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class du3 implements DecisionEncoder {
    static final DecisionEncoder a = new du3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ex3 implements DecisionEncoder {
    static final DecisionEncoder a = new ex3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f94 implements DecisionEncoder {
    static final DecisionEncoder a = new f94();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zt3 implements DecisionEncoder {
    static final DecisionEncoder a = new zt3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class wt3 implements DecisionEncoder {
    static final DecisionEncoder a = new wt3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u34 implements DecisionEncoder {
    static final DecisionEncoder a = new u34();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gw3 implements DecisionEncoder {
    static final DecisionEncoder a = new gw3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qw3 implements DecisionEncoder {
    static final DecisionEncoder a = new qw3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cw3 implements DecisionEncoder {
    static final DecisionEncoder a = new cw3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class y34 implements DecisionEncoder {
    static final DecisionEncoder a = new y34();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class v84 implements DecisionEncoder {
    static final DecisionEncoder a = new v84();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class s84 implements DecisionEncoder {
    static final DecisionEncoder a = new s84();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yz3 implements DecisionEncoder {
    static final DecisionEncoder a = new yz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class TgProtoEncoder implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new TgProtoEncoder();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class e04 implements DecisionEncoder {
    static final DecisionEncoder a = new e04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class x44 implements DecisionEncoder {
    static final DecisionEncoder a = new x44();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class g54 implements DecisionEncoder {
    static final DecisionEncoder a = new g54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class e54 implements DecisionEncoder {
    static final DecisionEncoder a = new e54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class b54 implements DecisionEncoder {
    static final DecisionEncoder a = new b54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h64 implements DecisionEncoder {
    static final DecisionEncoder a = new h64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k64 implements DecisionEncoder {
    static final DecisionEncoder a = new k64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class r64 implements DecisionEncoder {
    static final DecisionEncoder a = new r64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class n64 implements DecisionEncoder {
    static final DecisionEncoder a = new n64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class uz3 implements DecisionEncoder {
    static final DecisionEncoder a = new uz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class z64 implements DecisionEncoder {
    static final DecisionEncoder a = new z64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class d74 implements DecisionEncoder {
    static final DecisionEncoder a = new d74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class g74 implements DecisionEncoder {
    static final DecisionEncoder a = new g74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k74 implements DecisionEncoder {
    static final DecisionEncoder a = new k74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u74 implements DecisionEncoder {
    static final DecisionEncoder a = new u74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class y74 implements DecisionEncoder {
    static final DecisionEncoder a = new y74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class v54 implements DecisionEncoder {
    static final DecisionEncoder a = new v54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class wx3 implements DecisionEncoder {
    static final DecisionEncoder a = new wx3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class c64 implements DecisionEncoder {
    static final DecisionEncoder a = new c64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class y54 implements DecisionEncoder {
    static final DecisionEncoder a = new y54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f64 implements DecisionEncoder {
    static final DecisionEncoder a = new f64();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class c94 implements DecisionEncoder {
    static final DecisionEncoder a = new c94();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ShortTg3Encoder implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new ShortTg3Encoder();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class hs3 implements DecisionEncoder {
    static final DecisionEncoder a = new hs3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bs3 implements DecisionEncoder {
    static final DecisionEncoder a = new bs3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zr3 implements DecisionEncoder {
    static final DecisionEncoder a = new zr3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class es3 implements DecisionEncoder {
    static final DecisionEncoder a = new es3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ns3 implements DecisionEncoder {
    static final DecisionEncoder a = new ns3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ks3 implements DecisionEncoder {
    static final DecisionEncoder a = new ks3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ts3 implements DecisionEncoder {
    static final DecisionEncoder a = new ts3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gt3 implements DecisionEncoder {
    static final DecisionEncoder a = new gt3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jt3 implements DecisionEncoder {
    static final DecisionEncoder a = new jt3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class dr3 implements DecisionEncoder {
    static final DecisionEncoder a = new dr3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lr3 implements DecisionEncoder {
    static final DecisionEncoder a = new lr3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class hr3 implements DecisionEncoder {
    static final DecisionEncoder a = new hr3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class px3 implements DecisionEncoder {
    static final DecisionEncoder a = new px3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ku3 implements DecisionEncoder {
    static final DecisionEncoder a = new ku3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cm3 implements DecisionEncoder {
    static final DecisionEncoder a = new cm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class em3 implements DecisionEncoder {
    static final DecisionEncoder a = new em3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class uv3 implements DecisionEncoder {
    static final DecisionEncoder a = new uv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gm3 implements DecisionEncoder {
    static final DecisionEncoder a = new gm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class im3 implements DecisionEncoder {
    static final DecisionEncoder a = new im3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tn3 implements DecisionEncoder {
    static final DecisionEncoder a = new tn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vn3 implements DecisionEncoder {
    static final DecisionEncoder a = new vn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mm3 implements DecisionEncoder {
    static final DecisionEncoder a = new mm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qm3 implements DecisionEncoder {
    static final DecisionEncoder a = new qm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mo3 implements DecisionEncoder {
    static final DecisionEncoder a = new mo3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qo3 implements DecisionEncoder {
    static final DecisionEncoder a = new qo3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bp3 implements DecisionEncoder {
    static final DecisionEncoder a = new bp3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fp3 implements DecisionEncoder {
    static final DecisionEncoder a = new fp3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zq3 implements DecisionEncoder {
    static final DecisionEncoder a = new zq3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lp3 implements DecisionEncoder {
    static final DecisionEncoder a = new lp3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pp3 implements DecisionEncoder {
    static final DecisionEncoder a = new pp3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tp3 implements DecisionEncoder {
    static final DecisionEncoder a = new tp3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xp3 implements DecisionEncoder {
    static final DecisionEncoder a = new xp3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class q94 implements DecisionEncoder {
    static final DecisionEncoder a = new q94();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class nu3 implements DecisionEncoder {
    static final DecisionEncoder a = new nu3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class rz3 implements DecisionEncoder {
    static final DecisionEncoder a = new rz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class nz3 implements DecisionEncoder {
    static final DecisionEncoder a = new nz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jw3 implements DecisionEncoder {
    static final DecisionEncoder a = new jw3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m94 implements DecisionEncoder {
    static final DecisionEncoder a = new m94();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class j94 implements DecisionEncoder {
    static final DecisionEncoder a = new j94();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ConfigEncoderRegistrar implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new ConfigEncoderRegistrar();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fc4 implements DecisionEncoder {
    static final DecisionEncoder a = new fc4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ic4 implements DecisionEncoder {
    static final DecisionEncoder a = new ic4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cc4 implements DecisionEncoder {
    static final DecisionEncoder a = new cc4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class aa4 implements DecisionEncoder {
    static final DecisionEncoder a = new aa4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lx3 implements DecisionEncoder {
    static final DecisionEncoder a = new lx3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zx3 implements DecisionEncoder {
    static final DecisionEncoder a = new zx3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vr3 implements DecisionEncoder {
    static final DecisionEncoder a = new vr3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tw3 implements DecisionEncoder {
    static final DecisionEncoder a = new tw3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tx3 implements DecisionEncoder {
    static final DecisionEncoder a = new tx3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yv3 implements DecisionEncoder {
    static final DecisionEncoder a = new yv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class uu3 implements DecisionEncoder {
    static final DecisionEncoder a = new uu3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yu3 implements DecisionEncoder {
    static final DecisionEncoder a = new yu3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qu3 implements DecisionEncoder {
    static final DecisionEncoder a = new qu3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cv3 implements DecisionEncoder {
    static final DecisionEncoder a = new cv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jz3 implements DecisionEncoder {
    static final DecisionEncoder a = new jz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fz3 implements DecisionEncoder {
    static final DecisionEncoder a = new fz3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class Tg3MessageCodec implements DecisionEncoder {
    static final DecisionEncoder instance = new Tg3MessageCodec();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class rb4 implements DecisionEncoder {
    static final DecisionEncoder a = new rb4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xb4 implements DecisionEncoder {
    static final DecisionEncoder a = new xb4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ub4 implements DecisionEncoder {
    static final DecisionEncoder a = new ub4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class or3 implements DecisionEncoder {
    static final DecisionEncoder a = new or3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class TgPairEncoder implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new TgPairEncoder();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pt3 implements DecisionEncoder {
    static final DecisionEncoder a = new pt3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mt3 implements DecisionEncoder {
    static final DecisionEncoder a = new mt3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h34 implements DecisionEncoder {
    static final DecisionEncoder a = new h34();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class EncoderRegistryB implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new EncoderRegistryB();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k34 implements DecisionEncoder {
    static final DecisionEncoder a = new k34();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mn3 implements DecisionEncoder {
    static final DecisionEncoder a = new mn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class Tg3Encoders implements DecisionEncoder {
    static final DecisionEncoder DEFAULT_INSTANCE = new Tg3Encoders();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k44 implements DecisionEncoder {
    static final DecisionEncoder a = new k44();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class e44 implements DecisionEncoder {
    static final DecisionEncoder a = new e44();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h44 implements DecisionEncoder {
    static final DecisionEncoder a = new h44();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yn3 implements DecisionEncoder {
    static final DecisionEncoder a = new yn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class co3 implements DecisionEncoder {
    static final DecisionEncoder a = new co3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ta4 implements DecisionEncoder {
    static final DecisionEncoder a = new ta4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qa4 implements DecisionEncoder {
    static final DecisionEncoder a = new qa4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lb4 implements DecisionEncoder {
    static final DecisionEncoder a = new lb4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ob4 implements DecisionEncoder {
    static final DecisionEncoder a = new ob4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k54 implements DecisionEncoder {
    static final DecisionEncoder a = new k54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class s54 implements DecisionEncoder {
    static final DecisionEncoder a = new s54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m54 implements DecisionEncoder {
    static final DecisionEncoder a = new m54();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ax3 implements DecisionEncoder {
    static final DecisionEncoder a = new ax3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class to3 implements DecisionEncoder {
    static final DecisionEncoder a = new to3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xo3 implements DecisionEncoder {
    static final DecisionEncoder a = new xo3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ww3 implements DecisionEncoder {
    static final DecisionEncoder a = new ww3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mw3 implements DecisionEncoder {
    static final DecisionEncoder a = new mw3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class n44 implements DecisionEncoder {
    static final DecisionEncoder a = new n44();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u44 implements DecisionEncoder {
    static final DecisionEncoder a = new u44();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class EncoderRegistryC implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new EncoderRegistryC();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class go3 implements DecisionEncoder {
    static final DecisionEncoder a = new go3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jo3 implements DecisionEncoder {
    static final DecisionEncoder a = new jo3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class a24 implements DecisionEncoder {
    static final DecisionEncoder a = new a24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class d24 implements DecisionEncoder {
    static final DecisionEncoder a = new d24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h24 implements DecisionEncoder {
    static final DecisionEncoder a = new h24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zm3 implements DecisionEncoder {
    static final DecisionEncoder a = new zm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cn3 implements DecisionEncoder {
    static final DecisionEncoder a = new cn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class p14 implements DecisionEncoder {
    static final DecisionEncoder a = new p14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class t14 implements DecisionEncoder {
    static final DecisionEncoder a = new t14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class w14 implements DecisionEncoder {
    static final DecisionEncoder a = new w14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tm3 implements DecisionEncoder {
    static final DecisionEncoder a = new tm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class wm3 implements DecisionEncoder {
    static final DecisionEncoder a = new wm3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k24 implements DecisionEncoder {
    static final DecisionEncoder a = new k24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class n24 implements DecisionEncoder {
    static final DecisionEncoder a = new n24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class EncoderRegistryA implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new EncoderRegistryA();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u24 implements DecisionEncoder {
    static final DecisionEncoder a = new u24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gn3 implements DecisionEncoder {
    static final DecisionEncoder a = new gn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jn3 implements DecisionEncoder {
    static final DecisionEncoder a = new jn3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class da4 implements DecisionEncoder {
    static final DecisionEncoder a = new da4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ga4 implements DecisionEncoder {
    static final DecisionEncoder a = new ga4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cy3 implements DecisionEncoder {
    static final DecisionEncoder a = new cy3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class iy3 implements DecisionEncoder {
    static final DecisionEncoder a = new iy3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fy3 implements DecisionEncoder {
    static final DecisionEncoder a = new fy3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ly3 implements DecisionEncoder {
    static final DecisionEncoder a = new ly3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class b84 implements DecisionEncoder {
    static final DecisionEncoder a = new b84();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f84 implements DecisionEncoder {
    static final DecisionEncoder a = new f84();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class iq3 implements DecisionEncoder {
    static final DecisionEncoder a = new iq3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mq3 implements DecisionEncoder {
    static final DecisionEncoder a = new mq3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class wa4 implements DecisionEncoder {
    static final DecisionEncoder a = new wa4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class n74 implements DecisionEncoder {
    static final DecisionEncoder a = new n74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class r74 implements DecisionEncoder {
    static final DecisionEncoder a = new r74();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bq3 implements DecisionEncoder {
    static final DecisionEncoder a = new bq3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fq3 implements DecisionEncoder {
    static final DecisionEncoder a = new fq3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class na4 implements DecisionEncoder {
    static final DecisionEncoder a = new na4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k04 implements DecisionEncoder {
    static final DecisionEncoder a = new k04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m14 implements DecisionEncoder {
    static final DecisionEncoder a = new m14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class c14 implements DecisionEncoder {
    static final DecisionEncoder a = new c14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class z04 implements DecisionEncoder {
    static final DecisionEncoder a = new z04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f14 implements DecisionEncoder {
    static final DecisionEncoder a = new f14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class i14 implements DecisionEncoder {
    static final DecisionEncoder a = new i14();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class v04 implements DecisionEncoder {
    static final DecisionEncoder a = new v04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h04 implements DecisionEncoder {
    static final DecisionEncoder a = new h04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class r04 implements DecisionEncoder {
    static final DecisionEncoder a = new r04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class o04 implements DecisionEncoder {
    static final DecisionEncoder a = new o04();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class b34 implements DecisionEncoder {
    static final DecisionEncoder a = new b34();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mv3 implements DecisionEncoder {
    static final DecisionEncoder a = new mv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class x24 implements DecisionEncoder {
    static final DecisionEncoder a = new x24();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class e34 implements DecisionEncoder {
    static final DecisionEncoder a = new e34();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jv3 implements DecisionEncoder {
    static final DecisionEncoder a = new jv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qv3 implements DecisionEncoder {
    static final DecisionEncoder a = new qv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class x94 implements DecisionEncoder {
    static final DecisionEncoder a = new x94();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fb4 implements DecisionEncoder {
    static final DecisionEncoder a = new fb4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class o84 implements DecisionEncoder {
    static final DecisionEncoder a = new o84();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class Tg3Encoder implements DecisionEncoder {
    static final DecisionEncoder INSTANCE = new Tg3Encoder();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qq3 implements DecisionEncoder {
    static final DecisionEncoder a = new qq3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cb4 implements DecisionEncoder {
    static final DecisionEncoder a = new cb4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gv3 implements DecisionEncoder {
    static final DecisionEncoder a = new gv3();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jx4 implements DecisionEncoder {
    static final DecisionEncoder a = new jx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class da5 implements DecisionEncoder {
    static final DecisionEncoder a = new da5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mx4 implements DecisionEncoder {
    static final DecisionEncoder a = new mx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tx4 implements DecisionEncoder {
    static final DecisionEncoder a = new tx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qx4 implements DecisionEncoder {
    static final DecisionEncoder a = new qx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xx4 implements DecisionEncoder {
    static final DecisionEncoder a = new xx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bt4 implements DecisionEncoder {
    static final DecisionEncoder a = new bt4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ys4 implements DecisionEncoder {
    static final DecisionEncoder a = new ys4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zv4 implements DecisionEncoder {
    static final DecisionEncoder a = new zv4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class a85 implements DecisionEncoder {
    static final DecisionEncoder a = new a85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class us4 implements DecisionEncoder {
    static final DecisionEncoder a = new us4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class rs4 implements DecisionEncoder {
    static final DecisionEncoder a = new rs4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class p25 implements DecisionEncoder {
    static final DecisionEncoder a = new p25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bv4 implements DecisionEncoder {
    static final DecisionEncoder a = new bv4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lv4 implements DecisionEncoder {
    static final DecisionEncoder a = new lv4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xu4 implements DecisionEncoder {
    static final DecisionEncoder a = new xu4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class t25 implements DecisionEncoder {
    static final DecisionEncoder a = new t25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class q75 implements DecisionEncoder {
    static final DecisionEncoder a = new q75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u75 implements DecisionEncoder {
    static final DecisionEncoder a = new u75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class n75 implements DecisionEncoder {
    static final DecisionEncoder a = new n75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ty4 implements DecisionEncoder {
    static final DecisionEncoder a = new ty4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class nq4 implements DecisionEncoder {
    static final DecisionEncoder a = new nq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zy4 implements DecisionEncoder {
    static final DecisionEncoder a = new zy4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class s35 implements DecisionEncoder {
    static final DecisionEncoder a = new s35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class b45 implements DecisionEncoder {
    static final DecisionEncoder a = new b45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class z35 implements DecisionEncoder {
    static final DecisionEncoder a = new z35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class w35 implements DecisionEncoder {
    static final DecisionEncoder a = new w35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class c55 implements DecisionEncoder {
    static final DecisionEncoder a = new c55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f55 implements DecisionEncoder {
    static final DecisionEncoder a = new f55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m55 implements DecisionEncoder {
    static final DecisionEncoder a = new m55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class i55 implements DecisionEncoder {
    static final DecisionEncoder a = new i55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class py4 implements DecisionEncoder {
    static final DecisionEncoder a = new py4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u55 implements DecisionEncoder {
    static final DecisionEncoder a = new u55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class y55 implements DecisionEncoder {
    static final DecisionEncoder a = new y55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class b65 implements DecisionEncoder {
    static final DecisionEncoder a = new b65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f65 implements DecisionEncoder {
    static final DecisionEncoder a = new f65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class p65 implements DecisionEncoder {
    static final DecisionEncoder a = new p65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class t65 implements DecisionEncoder {
    static final DecisionEncoder a = new t65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class q45 implements DecisionEncoder {
    static final DecisionEncoder a = new q45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class rw4 implements DecisionEncoder {
    static final DecisionEncoder a = new rw4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class x45 implements DecisionEncoder {
    static final DecisionEncoder a = new x45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class t45 implements DecisionEncoder {
    static final DecisionEncoder a = new t45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class a55 implements DecisionEncoder {
    static final DecisionEncoder a = new a55();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class x75 implements DecisionEncoder {
    static final DecisionEncoder a = new x75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class va5 implements DecisionEncoder {
    static final DecisionEncoder a = new va5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cr4 implements DecisionEncoder {
    static final DecisionEncoder a = new cr4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class wq4 implements DecisionEncoder {
    static final DecisionEncoder a = new wq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class uq4 implements DecisionEncoder {
    static final DecisionEncoder a = new uq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zq4 implements DecisionEncoder {
    static final DecisionEncoder a = new zq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ir4 implements DecisionEncoder {
    static final DecisionEncoder a = new ir4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fr4 implements DecisionEncoder {
    static final DecisionEncoder a = new fr4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lr4 implements DecisionEncoder {
    static final DecisionEncoder a = new lr4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class or4 implements DecisionEncoder {
    static final DecisionEncoder a = new or4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yr4 implements DecisionEncoder {
    static final DecisionEncoder a = new yr4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bs4 implements DecisionEncoder {
    static final DecisionEncoder a = new bs4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class es4 implements DecisionEncoder {
    static final DecisionEncoder a = new es4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zp4 implements DecisionEncoder {
    static final DecisionEncoder a = new zp4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class hq4 implements DecisionEncoder {
    static final DecisionEncoder a = new hq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class dq4 implements DecisionEncoder {
    static final DecisionEncoder a = new dq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class kw4 implements DecisionEncoder {
    static final DecisionEncoder a = new kw4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ft4 implements DecisionEncoder {
    static final DecisionEncoder a = new ft4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class al4 implements DecisionEncoder {
    static final DecisionEncoder a = new al4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cl4 implements DecisionEncoder {
    static final DecisionEncoder a = new cl4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pu4 implements DecisionEncoder {
    static final DecisionEncoder a = new pu4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class el4 implements DecisionEncoder {
    static final DecisionEncoder a = new el4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gl4 implements DecisionEncoder {
    static final DecisionEncoder a = new gl4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pm4 implements DecisionEncoder {
    static final DecisionEncoder a = new pm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class sm4 implements DecisionEncoder {
    static final DecisionEncoder a = new sm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class kl4 implements DecisionEncoder {
    static final DecisionEncoder a = new kl4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ol4 implements DecisionEncoder {
    static final DecisionEncoder a = new ol4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jn4 implements DecisionEncoder {
    static final DecisionEncoder a = new jn4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class nn4 implements DecisionEncoder {
    static final DecisionEncoder a = new nn4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class yn4 implements DecisionEncoder {
    static final DecisionEncoder a = new yn4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class co4 implements DecisionEncoder {
    static final DecisionEncoder a = new co4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class sp4 implements DecisionEncoder {
    static final DecisionEncoder a = new sp4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vp4 implements DecisionEncoder {
    static final DecisionEncoder a = new vp4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class io4 implements DecisionEncoder {
    static final DecisionEncoder a = new io4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mo4 implements DecisionEncoder {
    static final DecisionEncoder a = new mo4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qo4 implements DecisionEncoder {
    static final DecisionEncoder a = new qo4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class to4 implements DecisionEncoder {
    static final DecisionEncoder a = new to4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class l85 implements DecisionEncoder {
    static final DecisionEncoder a = new l85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class it4 implements DecisionEncoder {
    static final DecisionEncoder a = new it4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class my4 implements DecisionEncoder {
    static final DecisionEncoder a = new my4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class iy4 implements DecisionEncoder {
    static final DecisionEncoder a = new iy4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ev4 implements DecisionEncoder {
    static final DecisionEncoder a = new ev4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h85 implements DecisionEncoder {
    static final DecisionEncoder a = new h85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class e85 implements DecisionEncoder {
    static final DecisionEncoder a = new e85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class p85 implements DecisionEncoder {
    static final DecisionEncoder a = new p85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cw4 implements DecisionEncoder {
    static final DecisionEncoder a = new cw4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bb5 implements DecisionEncoder {
    static final DecisionEncoder a = new bb5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class eb5 implements DecisionEncoder {
    static final DecisionEncoder a = new eb5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ya5 implements DecisionEncoder {
    static final DecisionEncoder a = new ya5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class v85 implements DecisionEncoder {
    static final DecisionEncoder a = new v85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gw4 implements DecisionEncoder {
    static final DecisionEncoder a = new gw4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class uw4 implements DecisionEncoder {
    static final DecisionEncoder a = new uw4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qq4 implements DecisionEncoder {
    static final DecisionEncoder a = new qq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ov4 implements DecisionEncoder {
    static final DecisionEncoder a = new ov4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ow4 implements DecisionEncoder {
    static final DecisionEncoder a = new ow4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tu4 implements DecisionEncoder {
    static final DecisionEncoder a = new tu4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pt4 implements DecisionEncoder {
    static final DecisionEncoder a = new pt4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tt4 implements DecisionEncoder {
    static final DecisionEncoder a = new tt4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class lt4 implements DecisionEncoder {
    static final DecisionEncoder a = new lt4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xt4 implements DecisionEncoder {
    static final DecisionEncoder a = new xt4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ey4 implements DecisionEncoder {
    static final DecisionEncoder a = new ey4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ay4 implements DecisionEncoder {
    static final DecisionEncoder a = new ay4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vk4 implements DecisionEncoder {
    static final DecisionEncoder a = new vk4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ma5 implements DecisionEncoder {
    static final DecisionEncoder a = new ma5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class sa5 implements DecisionEncoder {
    static final DecisionEncoder a = new sa5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pa5 implements DecisionEncoder {
    static final DecisionEncoder a = new pa5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class kq4 implements DecisionEncoder {
    static final DecisionEncoder a = new kq4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ns4 implements DecisionEncoder {
    static final DecisionEncoder a = new ns4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ks4 implements DecisionEncoder {
    static final DecisionEncoder a = new ks4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class hs4 implements DecisionEncoder {
    static final DecisionEncoder a = new hs4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class c25 implements DecisionEncoder {
    static final DecisionEncoder a = new c25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m25 implements DecisionEncoder {
    static final DecisionEncoder a = new m25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f25 implements DecisionEncoder {
    static final DecisionEncoder a = new f25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jm4 implements DecisionEncoder {
    static final DecisionEncoder a = new jm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mm4 implements DecisionEncoder {
    static final DecisionEncoder a = new mm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class w25 implements DecisionEncoder {
    static final DecisionEncoder a = new w25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f35 implements DecisionEncoder {
    static final DecisionEncoder a = new f35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class z25 implements DecisionEncoder {
    static final DecisionEncoder a = new z25();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vm4 implements DecisionEncoder {
    static final DecisionEncoder a = new vm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class zm4 implements DecisionEncoder {
    static final DecisionEncoder a = new zm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class o95 implements DecisionEncoder {
    static final DecisionEncoder a = new o95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class l95 implements DecisionEncoder {
    static final DecisionEncoder a = new l95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ga5 implements DecisionEncoder {
    static final DecisionEncoder a = new ga5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ja5 implements DecisionEncoder {
    static final DecisionEncoder a = new ja5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f45 implements DecisionEncoder {
    static final DecisionEncoder a = new f45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class n45 implements DecisionEncoder {
    static final DecisionEncoder a = new n45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h45 implements DecisionEncoder {
    static final DecisionEncoder a = new h45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k45 implements DecisionEncoder {
    static final DecisionEncoder a = new k45();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class vv4 implements DecisionEncoder {
    static final DecisionEncoder a = new vv4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qn4 implements DecisionEncoder {
    static final DecisionEncoder a = new qn4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class un4 implements DecisionEncoder {
    static final DecisionEncoder a = new un4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class rv4 implements DecisionEncoder {
    static final DecisionEncoder a = new rv4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class hv4 implements DecisionEncoder {
    static final DecisionEncoder a = new hv4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class i35 implements DecisionEncoder {
    static final DecisionEncoder a = new i35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class p35 implements DecisionEncoder {
    static final DecisionEncoder a = new p35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m35 implements DecisionEncoder {
    static final DecisionEncoder a = new m35();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class dn4 implements DecisionEncoder {
    static final DecisionEncoder a = new dn4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gn4 implements DecisionEncoder {
    static final DecisionEncoder a = new gn4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class v05 implements DecisionEncoder {
    static final DecisionEncoder a = new v05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class y05 implements DecisionEncoder {
    static final DecisionEncoder a = new y05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class c15 implements DecisionEncoder {
    static final DecisionEncoder a = new c15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class wl4 implements DecisionEncoder {
    static final DecisionEncoder a = new wl4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class k05 implements DecisionEncoder {
    static final DecisionEncoder a = new k05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class o05 implements DecisionEncoder {
    static final DecisionEncoder a = new o05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class r05 implements DecisionEncoder {
    static final DecisionEncoder a = new r05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ql4 implements DecisionEncoder {
    static final DecisionEncoder a = new ql4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class tl4 implements DecisionEncoder {
    static final DecisionEncoder a = new tl4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class f15 implements DecisionEncoder {
    static final DecisionEncoder a = new f15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class i15 implements DecisionEncoder {
    static final DecisionEncoder a = new i15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m15 implements DecisionEncoder {
    static final DecisionEncoder a = new m15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class p15 implements DecisionEncoder {
    static final DecisionEncoder a = new p15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class dm4 implements DecisionEncoder {
    static final DecisionEncoder a = new dm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gm4 implements DecisionEncoder {
    static final DecisionEncoder a = new gm4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class y85 implements DecisionEncoder {
    static final DecisionEncoder a = new y85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class b95 implements DecisionEncoder {
    static final DecisionEncoder a = new b95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xw4 implements DecisionEncoder {
    static final DecisionEncoder a = new xw4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class dx4 implements DecisionEncoder {
    static final DecisionEncoder a = new dx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ax4 implements DecisionEncoder {
    static final DecisionEncoder a = new ax4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class gx4 implements DecisionEncoder {
    static final DecisionEncoder a = new gx4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class w65 implements DecisionEncoder {
    static final DecisionEncoder a = new w65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class a75 implements DecisionEncoder {
    static final DecisionEncoder a = new a75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ep4 implements DecisionEncoder {
    static final DecisionEncoder a = new ep4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class ip4 implements DecisionEncoder {
    static final DecisionEncoder a = new ip4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class r95 implements DecisionEncoder {
    static final DecisionEncoder a = new r95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class i65 implements DecisionEncoder {
    static final DecisionEncoder a = new i65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class m65 implements DecisionEncoder {
    static final DecisionEncoder a = new m65();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xo4 implements DecisionEncoder {
    static final DecisionEncoder a = new xo4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bp4 implements DecisionEncoder {
    static final DecisionEncoder a = new bp4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class i95 implements DecisionEncoder {
    static final DecisionEncoder a = new i95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class fz4 implements DecisionEncoder {
    static final DecisionEncoder a = new fz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class h05 implements DecisionEncoder {
    static final DecisionEncoder a = new h05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class xz4 implements DecisionEncoder {
    static final DecisionEncoder a = new xz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class uz4 implements DecisionEncoder {
    static final DecisionEncoder a = new uz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class a05 implements DecisionEncoder {
    static final DecisionEncoder a = new a05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class d05 implements DecisionEncoder {
    static final DecisionEncoder a = new d05();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class qz4 implements DecisionEncoder {
    static final DecisionEncoder a = new qz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class cz4 implements DecisionEncoder {
    static final DecisionEncoder a = new cz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mz4 implements DecisionEncoder {
    static final DecisionEncoder a = new mz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class jz4 implements DecisionEncoder {
    static final DecisionEncoder a = new jz4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class w15 implements DecisionEncoder {
    static final DecisionEncoder a = new w15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class hu4 implements DecisionEncoder {
    static final DecisionEncoder a = new hu4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class s15 implements DecisionEncoder {
    static final DecisionEncoder a = new s15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class z15 implements DecisionEncoder {
    static final DecisionEncoder a = new z15();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class eu4 implements DecisionEncoder {
    static final DecisionEncoder a = new eu4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class s85 implements DecisionEncoder {
    static final DecisionEncoder a = new s85();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class d75 implements DecisionEncoder {
    static final DecisionEncoder a = new d75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class aa5 implements DecisionEncoder {
    static final DecisionEncoder a = new aa5();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class j75 implements DecisionEncoder {
    static final DecisionEncoder a = new j75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class g75 implements DecisionEncoder {
    static final DecisionEncoder a = new g75();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class u95 implements DecisionEncoder {
    static final DecisionEncoder a = new u95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class mp4 implements DecisionEncoder {
    static final DecisionEncoder a = new mp4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class pp4 implements DecisionEncoder {
    static final DecisionEncoder a = new pp4();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class x95 implements DecisionEncoder {
    static final DecisionEncoder a = new x95();

    @Override
    public void encode(Object value, Object context) {
    }
}

final class bu4 implements DecisionEncoder {
    static final DecisionEncoder a = new bu4();

    @Override
    public void encode(Object value, Object context) {
    }
}
