package unnamed;

// Stand-ins for ML Kit's telemetry log types (an outside library that is not served): the types
// that DshHelper.configure and FilePickerUtils.configure register encoders for. Nothing builds or
// reads them here, so each is an empty class.

final class hi4 {
}

final class ui4 {
}

final class hj4 {
}

final class ej4 {
}

final class se4 {
}

final class vg4 {
}

final class zo4 {
}

final class me4 {
}

final class je4 {
}

final class sr4 {
}

final class lg4 {
}

final class eg4 {
}

final class vo4 {
}

final class ro4 {
}

final class pj4 {
}

final class qr4 {
}

final class rj4 {
}

final class nm4 {
}

final class lm4 {
}

final class hn4 {
}

final class ln4 {
}

final class nj4 {
}

final class pn4 {
}

final class rn4 {
}

final class tn4 {
}

final class vn4 {
}

final class do4 {
}

final class bo4 {
}

final class hh4 {
}

final class bn4 {
}

final class wc4 {
}

final class tc4 {
}

final class zc4 {
}

final class gd4 {
}

final class ed4 {
}

final class md4 {
}

final class ud4 {
}

final class nl3 {
}

final class tl3 {
}

final class ql3 {
}

final class dh4 {
}

final class af4 {
}

final class lh3 {
}

final class jh3 {
}

final class ag4 {
}

final class sh3 {
}

final class oh3 {
}

final class vi3 {
}

final class yh3 {
}

final class vh3 {
}

final class fk3 {
}

final class ck3 {
}

final class kl3 {
}

final class hl3 {
}

final class ik3 {
}

final class pk3 {
}

final class nk3 {
}

final class gr4 {
}

final class sq4 {
}

final class ar4 {
}

final class yq4 {
}

final class er4 {
}

final class mr4 {
}

final class kr4 {
}

final class dp4 {
}

final class xg4 {
}

final class ph4 {
}

final class qc4 {
}

final class og4 {
}

final class fh4 {
}

final class cg4 {
}

final class gf4 {
}

final class jf4 {
}

final class df4 {
}

final class mf4 {
}

final class lj4 {
}

final class jj4 {
}

final class gh3 {
}

final class fq4 {
}

final class oq4 {
}

final class nc4 {
}

final class ge4 {
}

final class de4 {
}

final class ae4 {
}

final class ml4 {
}

final class ti3 {
}

final class ri3 {
}

final class sl4 {
}

final class ul4 {
}

final class hj3 {
}

final class CloseableHelper {
}

final class np4 {
}

final class lp4 {
}

final class bq4 {
}

final class xm4 {
}

final class tm4 {
}

final class sg4 {
}

final class yj3 {
}

final class vj3 {
}

final class qg4 {
}

final class Clamp {
}

final class yl4 {
}

final class cm4 {
}

final class am4 {
}

final class mj3 {
}

final class kj3 {
}

final class qk4 {
}

final class sk4 {
}

final class uk4 {
}

final class mk4 {
}

final class ColorStateListLoader {
}

final class nt2 {
}

final class wk4 {
}

final class oi3 {
}

final class li3 {
}

final class hp4 {
}

final class y32 {
}

final class th4 {
}

final class c52 {
}

final class fo4 {
}

final class ho4 {
}

final class yk3 {
}

final class wk3 {
}

final class xn4 {
}

final class zn4 {
}

final class pj {
}

final class sk3 {
}

final class jp4 {
}

final class jk4 {
}

final class gk4 {
}

final class bk4 {
}

final class zj4 {
}

final class dk4 {
}

final class fk4 {
}

final class yj4 {
}

final class tj4 {
}

final class xj4 {
}

final class vj4 {
}

final class po4 {
}

final class no4 {
}

final class rp4 {
}

final class fl3 {
}

final class cl3 {
}

final class tp4 {
}

final class eh5 {
}

final class uo5 {
}

final class rh5 {
}

final class fi5 {
}

final class zh5 {
}

final class ci5 {
}

final class od5 {
}

final class ld5 {
}

final class rf5 {
}

final class un5 {
}

final class id5 {
}

final class fd5 {
}

final class lk5 {
}

final class nq5 {
}

final class hf5 {
}

final class af5 {
}

final class nk5 {
}

final class on5 {
}

final class qn5 {
}

final class mn5 {
}

final class ni5 {
}

final class lq5 {
}

final class pi5 {
}

final class fl5 {
}

final class ll5 {
}

final class jl5 {
}

final class hl5 {
}

final class dm5 {
}

final class dl3 {
}

final class im5 {
}

final class gm5 {
}

final class li5 {
}

final class km5 {
}

final class mm5 {
}

final class om5 {
}

final class qm5 {
}

final class ym5 {
}

final class wm5 {
}

final class bm5 {
}

final class kx1 {
}

final class xl5 {
}

final class vl5 {
}

final class zl5 {
}

final class sn5 {
}

final class lp5 {
}

final class yb5 {
}

final class sb5 {
}

final class pb5 {
}

final class vb5 {
}

final class cc5 {
}

final class ac5 {
}

final class ic5 {
}

final class lc5 {
}

final class oc5 {
}

final class rc5 {
}

final class uc5 {
}

final class pk4 {
}

final class zf5 {
}

final class wd5 {
}

final class kg4 {
}

final class ig4 {
}

final class we5 {
}

final class rg4 {
}

final class ng4 {
}

final class wh4 {
}

final class uh4 {
}

final class ug4 {
}

final class ri4 {
}

final class oi4 {
}

final class bq5 {
}

final class np5 {
}

final class vp5 {
}

final class tp5 {
}

final class pp5 {
}

final class zp5 {
}

final class xp5 {
}

final class dq5 {
}

final class rp5 {
}

final class jq5 {
}

final class hq5 {
}

final class fq5 {
}

final class yn5 {
}

final class tf5 {
}

final class kg5 {
}

final class mb5 {
}

final class kf5 {
}

final class bg5 {
}

final class ye5 {
}

final class ce5 {
}

final class fe5 {
}

final class zd5 {
}

final class ie5 {
}

final class ji5 {
}

final class hi5 {
}

final class fg4 {
}

final class ap5 {
}

final class jp5 {
}

final class cp5 {
}

final class jb5 {
}

final class fl1 {
}

final class ad5 {
}

final class xc5 {
}

final class fk5 {
}

final class jk5 {
}

final class hk5 {
}

final class sh4 {
}

final class vs3 {
}

final class o83 {
}

final class tk5 {
}

final class qk5 {
}

final class sk5 {
}

final class gi4 {
}

final class ei4 {
}

final class io5 {
}

final class go5 {
}

final class wo5 {
}

final class yo5 {
}

final class nl5 {
}

final class tl5 {
}

final class pl5 {
}

final class rl5 {
}

final class of5 {
}

final class xi4 {
}

final class ff5 {
}

final class uk5 {
}

final class yk5 {
}

final class wk5 {
}

final class li4 {
}

final class ji4 {
}

final class pj5 {
}

final class tj5 {
}

final class jh4 {
}

final class gh4 {
}

final class kj5 {
}

final class lj5 {
}

final class nj5 {
}

final class eh4 {
}

final class bh4 {
}

final class uj5 {
}

final class vj5 {
}

final class xx2 {
}

final class yj5 {
}

final class oh4 {
}

final class lh4 {
}

final class co5 {
}

final class ao5 {
}

final class lg5 {
}

final class rg5 {
}

final class og5 {
}

final class ug5 {
}

final class an5 {
}

final class cn5 {
}

final class ko5 {
}

final class sm5 {
}

final class um5 {
}

final class sj4 {
}

final class qj4 {
}

final class eo5 {
}

final class ij5 {
}

final class fj5 {
}

final class zi5 {
}

final class xi5 {
}

final class bj5 {
}

final class dj5 {
}

final class wi5 {
}

final class ri5 {
}

final class ti5 {
}

final class bk5 {
}

final class re5 {
}

final class zj5 {
}

final class dk5 {
}

final class oe5 {
}

final class te5 {
}

final class wn5 {
}

final class gn5 {
}

final class qo5 {
}

final class kn5 {
}

final class in5 {
}

final class mo5 {
}

final class ek4 {
}

final class oo5 {
}

final class le5 {
}


final class lo4 {
}
