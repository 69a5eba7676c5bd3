/*
 * Holds only constants: 413 int fields, attr1 to attr413, whose values all fall between 0x0 and
 * 0x6c (0 to 108), and 26 int arrays of larger ids. There are no methods and no instance state,
 * and nothing in this class reads or changes these fields. Each array keeps its ids in ascending
 * numeric order, and ids beginning 0x0101 come before ids beginning 0x7f03. Several arrays repeat
 * long runs of one another's ids, with a few ids added or dropped. As a result, the same id can
 * sit at a different position from one array to the next.
 */
package app.attrs.ids;

/**
 * Attribute indices and the attribute id arrays they index into.
 */
public final class AttrIds {

	/**
	 * The int fields are compile-time constants, so a class that reads one has the value copied in
	 * when that class is compiled, and changing a value here has no effect on it until it is
	 * compiled again. Values repeat freely: attr4 and attr14 are both 0x5, and attr13 and attr16
	 * are both 0x3. A value alone therefore never tells which field it came from.
	 */
	public static final int attr1 = 0x13;
	public static final int attr2 = 0x11;
	public static final int attr3 = 0x3c;
	public static final int attr4 = 0x5;
	public static final int attr5 = 0x68;
	public static final int attr6 = 0x6;
	public static final int attr7 = 0xf;
	public static final int attr8 = 0x2;
	public static final int attr9 = 0x2c;
	public static final int attr10 = 0x1;
	public static final int attr11 = 0x32;
	public static final int attr12 = 0x1b;
	public static final int attr13 = 0x3;
	public static final int attr14 = 0x5;
	public static final int attr15 = 0x21;
	public static final int attr16 = 0x3;
	public static final int attr17 = 0x8;
	/**
	 * Read as a Java array index, 0x0 names the first element. attr18 is one of several fields
	 * holding it, along with attr35, attr47 and attr57, among others.
	 */
	public static final int attr18 = 0x0;
	public static final int attr19 = 0x3d;
	public static final int attr20 = 0x24;
	public static final int attr21 = 0x14;
	public static final int attr22 = 0x2;
	public static final int attr23 = 0xf;
	public static final int attr24 = 0x38;
	public static final int attr25 = 0x18;
	public static final int attr26 = 0xa;
	public static final int attr27 = 0x37;
	public static final int attr28 = 0x4;
	public static final int attr29 = 0x4;
	public static final int attr30 = 0xa;
	public static final int attr31 = 0x1;
	public static final int attr32 = 0x4;
	public static final int attr33 = 0x6;
	public static final int attr34 = 0xa;
	public static final int attr35 = 0x0;
	public static final int attr36 = 0x2;
	public static final int attr37 = 0x6;
	public static final int attr38 = 0x42;
	public static final int attr39 = 0x22;
	public static final int attr40 = 0xe;
	public static final int attr41 = 0x1b;
	public static final int attr42 = 0x5;
	public static final int attr43 = 0x10;
	public static final int attr44 = 0x4e;
	public static final int attr45 = 0x3;
	public static final int attr46 = 0x4;
	public static final int attr47 = 0x0;
	public static final int attr48 = 0x1;
	public static final int attr49 = 0x4;
	public static final int attr50 = 0x5;
	public static final int attr51 = 0x66;
	public static final int attr52 = 0x20;
	public static final int attr53 = 0x1;
	public static final int attr54 = 0x4;
	public static final int attr55 = 0xf;
	public static final int attr56 = 0x1a;
	public static final int attr57 = 0x0;
	public static final int attr58 = 0x34;
	public static final int attr59 = 0xf;
	public static final int attr60 = 0x39;
	public static final int attr61 = 0x9;
	public static final int attr62 = 0x6;
	public static final int attr63 = 0x9;
	public static final int attr64 = 0x3;
	public static final int attr65 = 0x2;
	public static final int attr66 = 0x61;
	public static final int attr67 = 0x36;
	public static final int attr68 = 0x17;
	public static final int attr69 = 0x0;
	public static final int attr70 = 0x52;
	public static final int attr71 = 0x3f;
	public static final int attr72 = 0xf;
	public static final int attr73 = 0x7;
	public static final int attr74 = 0x22;
	public static final int attr75 = 0x4e;
	public static final int attr76 = 0x4;
	public static final int attr77 = 0x5;
	public static final int attr78 = 0x6;
	public static final int attr79 = 0x8;
	public static final int attr80 = 0x1;
	public static final int attr81 = 0xc;
	public static final int attr82 = 0x19;
	public static final int attr83 = 0x2;
	public static final int attr84 = 0x27;
	public static final int attr85 = 0x1d;
	public static final int attr86 = 0x19;
	public static final int attr87 = 0x4;
	public static final int attr88 = 0x5;
	public static final int attr89 = 0x3e;
	public static final int attr90 = 0x9;
	public static final int attr91 = 0x3;
	public static final int attr92 = 0x14;
	public static final int attr93 = 0x7;
	public static final int attr94 = 0x5c;
	public static final int attr95 = 0xd;
	public static final int attr96 = 0x2f;
	public static final int attr97 = 0x2;
	public static final int attr98 = 0x12;
	public static final int attr99 = 0x0;
	/**
	 * attr99 and attr100 both hold 0x0, right next to each other, so the fields are not numbered
	 * in the order of their values and neighbours can be equal.
	 */
	public static final int attr100 = 0x0;
	public static final int attr101 = 0x2;
	public static final int attr102 = 0x1;
	public static final int attr103 = 0x9;
	public static final int attr104 = 0x11;
	public static final int attr105 = 0x3;
	public static final int attr106 = 0xb;
	public static final int attr107 = 0xc;
	public static final int attr108 = 0x44;
	public static final int attr109 = 0x2e;
	public static final int attr110 = 0x36;
	public static final int attr111 = 0x57;
	public static final int attr112 = 0x2c;
	public static final int attr113 = 0x0;
	public static final int attr114 = 0x2b;
	public static final int attr115 = 0x16;
	public static final int attr116 = 0x3;
	public static final int attr117 = 0x0;
	public static final int attr118 = 0xe;
	public static final int attr119 = 0x33;
	public static final int attr120 = 0x36;
	public static final int attr121 = 0x59;
	public static final int attr122 = 0x3;
	public static final int attr123 = 0x40;
	public static final int attr124 = 0x15;
	public static final int attr125 = 0x10;
	public static final int attr126 = 0x4b;
	public static final int attr127 = 0x8;
	public static final int attr128 = 0x0;
	public static final int attr129 = 0x5;
	public static final int attr130 = 0x1a;
	public static final int attr131 = 0x6b;
	public static final int attr132 = 0x2;
	public static final int attr133 = 0x4;
	public static final int attr134 = 0x2e;
	public static final int attr135 = 0x2;
	public static final int attr136 = 0x41;
	public static final int attr137 = 0x3;
	public static final int attr138 = 0x1;
	public static final int attr139 = 0x5;
	public static final int attr140 = 0x3;
	public static final int attr141 = 0x13;
	public static final int attr142 = 0x25;
	public static final int attr143 = 0x10;
	public static final int attr144 = 0x1;
	public static final int attr145 = 0xb;
	public static final int attr146 = 0x34;
	public static final int attr147 = 0x18;
	public static final int attr148 = 0x6;
	public static final int attr149 = 0x2;
	public static final int attr150 = 0x53;
	public static final int attr151 = 0x7;
	public static final int attr152 = 0x15;
	public static final int attr153 = 0x5;
	public static final int attr154 = 0xa;
	public static final int attr155 = 0x4f;
	public static final int attr156 = 0x3;
	public static final int attr157 = 0x3;
	public static final int attr158 = 0x4;
	public static final int attr159 = 0x1c;
	public static final int attr160 = 0x48;
	public static final int attr161 = 0x43;
	public static final int attr162 = 0x17;
	public static final int attr163 = 0x4d;
	public static final int attr164 = 0x11;
	public static final int attr165 = 0xa;
	public static final int attr166 = 0x5e;
	public static final int attr167 = 0x0;
	public static final int attr168 = 0x1;
	public static final int attr169 = 0x2;
	public static final int attr170 = 0x1f;
	public static final int attr171 = 0x50;
	public static final int attr172 = 0x1;
	public static final int attr173 = 0x35;
	public static final int attr174 = 0x38;
	public static final int attr175 = 0x6;
	public static final int attr176 = 0x38;
	public static final int attr177 = 0x0;
	public static final int attr178 = 0x9;
	public static final int attr179 = 0x8;
	public static final int attr180 = 0x0;
	public static final int attr181 = 0x3;
	public static final int attr182 = 0x2d;
	public static final int attr183 = 0x3c;
	public static final int attr184 = 0xe;
	public static final int attr185 = 0x0;
	public static final int attr186 = 0x0;
	public static final int attr187 = 0x17;
	public static final int attr188 = 0x4c;
	public static final int attr189 = 0x5;
	public static final int attr190 = 0x1d;
	public static final int attr191 = 0x0;
	public static final int attr192 = 0x3b;
	public static final int attr193 = 0xc;
	public static final int attr194 = 0x2;
	public static final int attr195 = 0x55;
	public static final int attr196 = 0x54;
	public static final int attr197 = 0x1e;
	public static final int attr198 = 0x63;
	public static final int attr199 = 0x49;
	public static final int attr200 = 0x29;
	public static final int attr201 = 0x2;
	public static final int attr202 = 0x6;
	public static final int attr203 = 0x8;
	/**
	 * At 0x6c, which is 108, this is the largest value among the int fields. Used as an index it
	 * needs an array of at least 109 entries, and only array1 (109 entries) and array4 (111
	 * entries) are that long. An array with fewer entries would throw
	 * ArrayIndexOutOfBoundsException on it.
	 */
	public static final int attr204 = 0x6c;
	public static final int attr205 = 0x5;
	public static final int attr206 = 0x3d;
	public static final int attr207 = 0x56;
	public static final int attr208 = 0x1;
	public static final int attr209 = 0x0;
	public static final int attr210 = 0x11;
	public static final int attr211 = 0x43;
	public static final int attr212 = 0x15;
	public static final int attr213 = 0x0;
	public static final int attr214 = 0xd;
	public static final int attr215 = 0xf;
	public static final int attr216 = 0xd;
	public static final int attr217 = 0x4;
	public static final int attr218 = 0x3e;
	public static final int attr219 = 0x1;
	public static final int attr220 = 0x5;
	public static final int attr221 = 0x7;
	public static final int attr222 = 0x1;
	public static final int attr223 = 0x6;
	public static final int attr224 = 0x2d;
	public static final int attr225 = 0x21;
	public static final int attr226 = 0x3e;
	public static final int attr227 = 0x2;
	public static final int attr228 = 0x8;
	public static final int attr229 = 0x55;
	public static final int attr230 = 0x25;
	public static final int attr231 = 0x4;
	public static final int attr232 = 0x1b;
	public static final int attr233 = 0x28;
	public static final int attr234 = 0x2;
	public static final int attr235 = 0x8;
	public static final int attr236 = 0x12;
	public static final int attr237 = 0x0;
	public static final int attr238 = 0x7;
	public static final int attr239 = 0x4d;
	public static final int attr240 = 0x4;
	public static final int attr241 = 0x2a;
	public static final int attr242 = 0xb;
	public static final int attr243 = 0x8;
	public static final int attr244 = 0x23;
	public static final int attr245 = 0x21;
	public static final int attr246 = 0xa;
	public static final int attr247 = 0x3b;
	public static final int attr248 = 0x0;
	public static final int attr249 = 0x0;
	public static final int attr250 = 0x14;
	public static final int attr251 = 0x13;
	public static final int attr252 = 0x7;
	public static final int attr253 = 0x13;
	public static final int attr254 = 0x2b;
	public static final int attr255 = 0x64;
	public static final int attr256 = 0x9;
	public static final int attr257 = 0x41;
	public static final int attr258 = 0x39;
	public static final int attr259 = 0x45;
	public static final int attr260 = 0x2f;
	public static final int attr261 = 0x46;
	public static final int attr262 = 0x1c;
	public static final int attr263 = 0x46;
	public static final int attr264 = 0x13;
	public static final int attr265 = 0x0;
	public static final int attr266 = 0x3a;
	public static final int attr267 = 0x44;
	public static final int attr268 = 0x1;
	public static final int attr269 = 0x1;
	public static final int attr270 = 0x7;
	public static final int attr271 = 0x15;
	public static final int attr272 = 0x14;
	public static final int attr273 = 0x8;
	public static final int attr274 = 0x47;
	public static final int attr275 = 0x3b;
	public static final int attr276 = 0x4a;
	public static final int attr277 = 0x18;
	public static final int attr278 = 0xb;
	public static final int attr279 = 0x12;
	public static final int attr280 = 0x1c;
	public static final int attr281 = 0x10;
	public static final int attr282 = 0xa;
	public static final int attr283 = 0x5b;
	public static final int attr284 = 0x59;
	public static final int attr285 = 0x30;
	public static final int attr286 = 0x1;
	public static final int attr287 = 0x1e;
	public static final int attr288 = 0x53;
	public static final int attr289 = 0x37;
	public static final int attr290 = 0x3;
	public static final int attr291 = 0x1c;
	public static final int attr292 = 0x10;
	public static final int attr293 = 0x26;
	public static final int attr294 = 0x56;
	public static final int attr295 = 0x5;
	public static final int attr296 = 0x8;
	public static final int attr297 = 0x35;
	public static final int attr298 = 0x1;
	public static final int attr299 = 0x1f;
	public static final int attr300 = 0x7;
	public static final int attr301 = 0x31;
	public static final int attr302 = 0x40;
	public static final int attr303 = 0x62;
	public static final int attr304 = 0x4b;
	public static final int attr305 = 0x47;
	public static final int attr306 = 0x9;
	public static final int attr307 = 0x16;
	/**
	 * attr308 repeats attr11's value 0x32, which is 50, so a search by value for one of them finds
	 * both.
	 */
	public static final int attr308 = 0x32;
	public static final int attr309 = 0x19;
	public static final int attr310 = 0x1d;
	public static final int attr311 = 0x3;
	public static final int attr312 = 0x4;
	public static final int attr313 = 0x6a;
	public static final int attr314 = 0x8;
	public static final int attr315 = 0x0;
	public static final int attr316 = 0x13;
	public static final int attr317 = 0x0;
	public static final int attr318 = 0x1;
	public static final int attr319 = 0x37;
	public static final int attr320 = 0x2;
	public static final int attr321 = 0x9;
	public static final int attr322 = 0x2;
	public static final int attr323 = 0x4;
	public static final int attr324 = 0x3f;
	public static final int attr325 = 0x6;
	public static final int attr326 = 0x11;
	public static final int attr327 = 0x16;
	public static final int attr328 = 0x12;
	public static final int attr329 = 0xd;
	public static final int attr330 = 0x8;
	public static final int attr331 = 0x7;
	public static final int attr332 = 0x6;
	public static final int attr333 = 0x58;
	public static final int attr334 = 0x23;
	public static final int attr335 = 0x39;
	public static final int attr336 = 0x1b;
	public static final int attr337 = 0x3d;
	public static final int attr338 = 0x18;
	public static final int attr339 = 0xe;
	public static final int attr340 = 0x30;
	public static final int attr341 = 0x1;
	public static final int attr342 = 0x6;
	public static final int attr343 = 0x24;
	public static final int attr344 = 0x1;
	public static final int attr345 = 0xc;
	public static final int attr346 = 0x4;
	public static final int attr347 = 0x4f;
	public static final int attr348 = 0x0;
	public static final int attr349 = 0x26;
	public static final int attr350 = 0xe;
	public static final int attr351 = 0x28;
	public static final int attr352 = 0x7;
	public static final int attr353 = 0x48;
	public static final int attr354 = 0x3;
	public static final int attr355 = 0x1;
	public static final int attr356 = 0xa;
	public static final int attr357 = 0x31;
	public static final int attr358 = 0xd;
	public static final int attr359 = 0x16;
	public static final int attr360 = 0x20;
	public static final int attr361 = 0x3;
	public static final int attr362 = 0x3a;
	public static final int attr363 = 0x3c;
	public static final int attr364 = 0x51;
	public static final int attr365 = 0x5;
	public static final int attr366 = 0x9;
	public static final int attr367 = 0xc;
	public static final int attr368 = 0x4c;
	public static final int attr369 = 0x7;
	public static final int attr370 = 0x5f;
	public static final int attr371 = 0x10;
	public static final int attr372 = 0xd;
	public static final int attr373 = 0x54;
	public static final int attr374 = 0x8;
	public static final int attr375 = 0xb;
	public static final int attr376 = 0x5a;
	public static final int attr377 = 0x2;
	public static final int attr378 = 0x27;
	public static final int attr379 = 0x4;
	public static final int attr380 = 0x29;
	public static final int attr381 = 0x4;
	public static final int attr382 = 0xb;
	public static final int attr383 = 0x17;
	public static final int attr384 = 0x45;
	public static final int attr385 = 0x52;
	public static final int attr386 = 0x3a;
	public static final int attr387 = 0x49;
	public static final int attr388 = 0x4a;
	public static final int attr389 = 0xa;
	public static final int attr390 = 0x7;
	public static final int attr391 = 0x58;
	public static final int attr392 = 0xb;
	public static final int attr393 = 0x57;
	public static final int attr394 = 0x1a;
	public static final int attr395 = 0x60;
	public static final int attr396 = 0x1;
	public static final int attr397 = 0x51;
	public static final int attr398 = 0x2a;
	public static final int attr399 = 0x3;
	public static final int attr400 = 0x11;
	public static final int attr401 = 0x67;
	public static final int attr402 = 0x5d;
	public static final int attr403 = 0x12;
	/**
	 * attr403 and attr404 both hold 0x12, which is 18, so the two are interchangeable wherever
	 * only the number is used.
	 */
	public static final int attr404 = 0x12;
	public static final int attr405 = 0x6;
	public static final int attr406 = 0x5;
	public static final int attr407 = 0x9;
	public static final int attr408 = 0x65;
	public static final int attr409 = 0x5;
	public static final int attr410 = 0x7;
	public static final int attr411 = 0x42;
	public static final int attr412 = 0x50;
	/**
	 * attr413 closes the int fields. Nothing in this class ties any int field to any particular
	 * array below, so a value's meaning as a position depends on which array the reading code
	 * pairs it with.
	 */
	public static final int attr413 = 0x1;

	/**
	 * array1 holds 109 ids, so valid positions run from 0 to 108; its first 27 entries begin
	 * 0x0101 and the other 82 begin 0x7f03. The run 0x7f030149 to 0x7f03015b skips 0x7f030156, and
	 * the run 0x7f0301c2 to 0x7f0301f4 skips 0x7f0301ec. A position therefore cannot be worked out
	 * by subtracting a run's first id: 0x7f030157 sits one place after 0x7f030155, not two.
	 */
	public static final int[] array1 = { 0x10100c4, 0x10100d0, 0x10100dc, 0x10100f4, 0x10100f5, 0x10100f7,
			0x10100f8, 0x10100f9, 0x10100fa, 0x101011f, 0x1010120, 0x101013f, 0x1010140, 0x101031f, 0x1010320,
			0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103b5,
			0x10103b6, 0x10103fa, 0x1010440, 0x7f03002b, 0x7f03004c, 0x7f03004d, 0x7f03004e, 0x7f030081, 0x7f0300c6,
			0x7f03010c, 0x7f030149, 0x7f03014a, 0x7f03014b, 0x7f03014c, 0x7f03014d, 0x7f03014e, 0x7f03014f, 0x7f030150,
			0x7f030151, 0x7f030152, 0x7f030153, 0x7f030154, 0x7f030155, 0x7f030157, 0x7f030158, 0x7f030159, 0x7f03015a,
			0x7f03015b, 0x7f0301c2, 0x7f0301c3, 0x7f0301c4, 0x7f0301c5, 0x7f0301c6, 0x7f0301c7, 0x7f0301c8, 0x7f0301c9,
			0x7f0301ca, 0x7f0301cb, 0x7f0301cc, 0x7f0301cd, 0x7f0301ce, 0x7f0301cf, 0x7f0301d0, 0x7f0301d1, 0x7f0301d2,
			0x7f0301d3, 0x7f0301d4, 0x7f0301d5, 0x7f0301d6, 0x7f0301d7, 0x7f0301d8, 0x7f0301d9, 0x7f0301da, 0x7f0301db,
			0x7f0301dc, 0x7f0301dd, 0x7f0301de, 0x7f0301df, 0x7f0301e0, 0x7f0301e1, 0x7f0301e2, 0x7f0301e3, 0x7f0301e4,
			0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ed, 0x7f0301ee,
			0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2, 0x7f0301f3, 0x7f0301f4, 0x7f03023d, 0x7f03023e, 0x7f030262,
			0x7f03026a, 0x7f03033e, 0x7f030340, 0x7f03034b };
	/**
	 * array2 holds 90 ids. It adds 0x10100d5 to 0x10100d9, 0x10103b3, 0x10103b4, 0x7f0300c3,
	 * 0x7f0301ba and 0x7f0301f7, none of which array1 has, and lacks others such as 0x10100d0,
	 * 0x10100f4 and 0x101031f. That moves shared ids: 0x7f03004c is at position 14 here but at 28
	 * in array1, so a position taken from one array does not carry over to the other.
	 */
	public static final int[] array2 = { 0x10100c4, 0x10100d5, 0x10100d6, 0x10100d7, 0x10100d8, 0x10100d9, 0x10100dc,
			0x101011f, 0x1010120, 0x101013f, 0x1010140, 0x10103b3, 0x10103b4, 0x1010440, 0x7f03004c, 0x7f03004d,
			0x7f03004e, 0x7f030081, 0x7f0300c3, 0x7f0300c6, 0x7f030149, 0x7f03014a, 0x7f03014b, 0x7f03014c, 0x7f03014d,
			0x7f03014e, 0x7f03014f, 0x7f030150, 0x7f030151, 0x7f030152, 0x7f030153, 0x7f030154, 0x7f030155, 0x7f030157,
			0x7f030158, 0x7f030159, 0x7f03015a, 0x7f03015b, 0x7f0301ba, 0x7f0301c2, 0x7f0301c3, 0x7f0301c4, 0x7f0301c5,
			0x7f0301c6, 0x7f0301c7, 0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb, 0x7f0301cc, 0x7f0301cd, 0x7f0301ce,
			0x7f0301cf, 0x7f0301d0, 0x7f0301d1, 0x7f0301d2, 0x7f0301d3, 0x7f0301d4, 0x7f0301d5, 0x7f0301d6, 0x7f0301d7,
			0x7f0301d8, 0x7f0301d9, 0x7f0301da, 0x7f0301db, 0x7f0301dc, 0x7f0301dd, 0x7f0301de, 0x7f0301df, 0x7f0301e0,
			0x7f0301e1, 0x7f0301e2, 0x7f0301e3, 0x7f0301e4, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9,
			0x7f0301ea, 0x7f0301eb, 0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2, 0x7f0301f3,
			0x7f0301f4, 0x7f0301f7 };
	/**
	 * Two ids only, so 0 and 1 are the only valid positions.
	 */
	public static final int[] array3 = { 0x7f0300c8, 0x7f03026e };
	/**
	 * array4 holds 111 ids: all of array1's except 0x7f03034b, plus 0x10101b5, 0x10101b6 and
	 * 0x7f030100. The two extra ids after 0x1010140 push every later entry two places on, so
	 * 0x101031f is at index 15 here and at 13 in array1. Past 0x7f0300c6 the added 0x7f030100
	 * makes the gap three, so 0x7f03010c is at 36 here against 33 in array1.
	 */
	public static final int[] array4 = { 0x10100c4, 0x10100d0, 0x10100dc, 0x10100f4, 0x10100f5, 0x10100f7, 0x10100f8,
			0x10100f9, 0x10100fa, 0x101011f, 0x1010120, 0x101013f, 0x1010140, 0x10101b5, 0x10101b6, 0x101031f,
			0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328,
			0x10103b5, 0x10103b6, 0x10103fa, 0x1010440, 0x7f03002b, 0x7f03004c, 0x7f03004d, 0x7f03004e, 0x7f030081,
			0x7f0300c6, 0x7f030100, 0x7f03010c, 0x7f030149, 0x7f03014a, 0x7f03014b, 0x7f03014c, 0x7f03014d, 0x7f03014e,
			0x7f03014f, 0x7f030150, 0x7f030151, 0x7f030152, 0x7f030153, 0x7f030154, 0x7f030155, 0x7f030157, 0x7f030158,
			0x7f030159, 0x7f03015a, 0x7f03015b, 0x7f0301c2, 0x7f0301c3, 0x7f0301c4, 0x7f0301c5, 0x7f0301c6, 0x7f0301c7,
			0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb, 0x7f0301cc, 0x7f0301cd, 0x7f0301ce, 0x7f0301cf, 0x7f0301d0,
			0x7f0301d1, 0x7f0301d2, 0x7f0301d3, 0x7f0301d4, 0x7f0301d5, 0x7f0301d6, 0x7f0301d7, 0x7f0301d8, 0x7f0301d9,
			0x7f0301da, 0x7f0301db, 0x7f0301dc, 0x7f0301dd, 0x7f0301de, 0x7f0301df, 0x7f0301e0, 0x7f0301e1, 0x7f0301e2,
			0x7f0301e3, 0x7f0301e4, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb,
			0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2, 0x7f0301f3, 0x7f0301f4, 0x7f03023d,
			0x7f03023e, 0x7f030262, 0x7f03026a, 0x7f03033e, 0x7f030340 };
	/**
	 * Nine ids: 0x7f030032 at position 0, then a run from 0x7f0300ed to 0x7f0300f5 that skips
	 * 0x7f0300f3. As a result, 0x7f0300f4 sits at position 7 rather than 8.
	 */
	public static final int[] array5 = { 0x7f030032, 0x7f0300ed, 0x7f0300ee, 0x7f0300ef, 0x7f0300f0, 0x7f0300f1,
			0x7f0300f2, 0x7f0300f4, 0x7f0300f5 };
	/**
	 * Nine ids; the consecutive 0x7f030288 to 0x7f03028a sit at positions 5 to 7, between
	 * 0x7f030252 at 4 and 0x7f03034d at 8.
	 */
	public static final int[] array6 = { 0x7f03002a, 0x7f03006b, 0x7f0300d6, 0x7f0300ea, 0x7f030252, 0x7f030288,
			0x7f030289, 0x7f03028a, 0x7f03034d };
	/**
	 * array7 holds 18 ids. Its entries from 0x1010320 through 0x1010440 are exactly array24's
	 * eleven, shifted up one place by the leading 0x101031f. So array24's position 0 matches
	 * position 1 here, and array24's last position 10 matches 11 here; six 0x7f03 ids follow.
	 */
	public static final int[] array7 = { 0x101031f, 0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325,
			0x1010326, 0x1010327, 0x1010328, 0x10103fa, 0x1010440, 0x7f0300ec, 0x7f030168, 0x7f03023d, 0x7f03023f,
			0x7f03033e, 0x7f030340 };
	/**
	 * array8 and array10 each hold 20 ids and match on their first 16. Unlike array7, both skip
	 * 0x1010320 and 0x1010321. They differ only at the end, where array8 runs 0x7f03034f to
	 * 0x7f030352 and array10 runs 0x7f03034e to 0x7f030351. So 0x7f03034f is at index 16 here and
	 * at 17 in array10.
	 */
	public static final int[] array8 = { 0x101031f, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327,
			0x1010328, 0x10103fa, 0x1010440, 0x7f0300ec, 0x7f030168, 0x7f03023d, 0x7f03023f, 0x7f03033e, 0x7f030340,
			0x7f03034f, 0x7f030350, 0x7f030351, 0x7f030352 };
	/**
	 * Twelve ids; the consecutive 0x7f030265 to 0x7f030268 sit at positions 6 to 9, with
	 * 0x7f0302a5 at 10 and 0x7f03033e last at 11.
	 */
	public static final int[] array9 = { 0x7f0300ec, 0x7f03010c, 0x7f030168, 0x7f0301b3, 0x7f03023f, 0x7f030262,
			0x7f030265, 0x7f030266, 0x7f030267, 0x7f030268, 0x7f0302a5, 0x7f03033e };
	/**
	 * Shares its first 16 ids with array8 and ends one id earlier, with 0x7f03034e taking position
	 * 16 and 0x7f030351 the last position, 19.
	 */
	public static final int[] array10 = { 0x101031f, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327,
			0x1010328, 0x10103fa, 0x1010440, 0x7f0300ec, 0x7f030168, 0x7f03023d, 0x7f03023f, 0x7f03033e, 0x7f030340,
			0x7f03034e, 0x7f03034f, 0x7f030350, 0x7f030351 };
	/**
	 * Ten ids, all from the 0x7f03 range; the consecutive 0x7f030342 to 0x7f030344 fill the last
	 * three positions, 7 to 9.
	 */
	public static final int[] array11 = { 0x7f030168, 0x7f03023f, 0x7f030240, 0x7f030241, 0x7f03024b, 0x7f03024d,
			0x7f03024e, 0x7f030342, 0x7f030343, 0x7f030344 };
	/**
	 * array12 holds 67 ids: nine from the 0x0101 range, then 58 from the 0x7f03 range. Its long
	 * run from 0x7f0301c2 skips both 0x7f0301e1 and 0x7f0301ec, where array1 skips only
	 * 0x7f0301ec. Past 0x7f0301e0 its positions thus fall one further behind a plain count of the
	 * run.
	 */
	public static final int[] array12 = { 0x10100c4, 0x10100f4, 0x10100f5, 0x10100f7, 0x10100f8, 0x10100f9, 0x10100fa,
			0x10103b5, 0x10103b6, 0x7f03004c, 0x7f03004d, 0x7f03004e, 0x7f030081, 0x7f0300c6, 0x7f0301c2, 0x7f0301c3,
			0x7f0301c4, 0x7f0301c5, 0x7f0301c6, 0x7f0301c7, 0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb, 0x7f0301cc,
			0x7f0301cd, 0x7f0301ce, 0x7f0301cf, 0x7f0301d0, 0x7f0301d1, 0x7f0301d2, 0x7f0301d3, 0x7f0301d4, 0x7f0301d5,
			0x7f0301d6, 0x7f0301d7, 0x7f0301d8, 0x7f0301d9, 0x7f0301da, 0x7f0301db, 0x7f0301dc, 0x7f0301dd, 0x7f0301de,
			0x7f0301df, 0x7f0301e0, 0x7f0301e2, 0x7f0301e3, 0x7f0301e4, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8,
			0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ed, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2,
			0x7f0301f3, 0x7f0301f4, 0x7f030229, 0x7f03022d, 0x7f030231, 0x7f030233 };
	/**
	 * Six consecutive ids, so for every position i from 0 to 5 the entry equals 0x7f030234 + i;
	 * for example, position 3 holds 0x7f030237.
	 */
	public static final int[] array13 = { 0x7f030234, 0x7f030235, 0x7f030236, 0x7f030237, 0x7f030238, 0x7f030239 };
	/**
	 * Six ids; every one except 0x7f03023c also appears in array1, but at other positions, for
	 * example 0x7f03002b is 0 here and 27 in array1.
	 */
	public static final int[] array14 = { 0x7f03002b, 0x7f03010c, 0x7f03023c, 0x7f03023e, 0x7f030262, 0x7f03033e };
	/**
	 * Two ids that are not consecutive, so position 1 holds 0x7f03024f, not 0x7f03024d.
	 */
	public static final int[] array15 = { 0x7f03024c, 0x7f03024f };
	/**
	 * Six ids from the 0x7f03 range; 0x7f0301ba here also appears in array2, and 0x7f03023d also
	 * appears in array1, array4 and array7.
	 */
	public static final int[] array16 = { 0x7f03002e, 0x7f0300eb, 0x7f0301ba, 0x7f03023a, 0x7f03023d, 0x7f03029e };
	/**
	 * Two ids; 0x7f0301bb at position 1 also appears in array25, where it is at position 5.
	 */
	public static final int[] array17 = { 0x7f0300fa, 0x7f0301bb };
	/**
	 * Three consecutive ids, so position i holds 0x7f0302eb + i for i from 0 to 2.
	 */
	public static final int[] array18 = { 0x7f0302eb, 0x7f0302ec, 0x7f0302ed };
	/**
	 * Two ids; 0x7f03009f at position 0 and 0x7f0302ea at position 1, the latter one below
	 * array18's first entry.
	 */
	public static final int[] array19 = { 0x7f03009f, 0x7f0302ea };
	/**
	 * Twelve ids with two runs of three: 0x7f030109 to 0x7f03010b at positions 0 to 2 and
	 * 0x7f030333 to 0x7f030335 at 9 to 11, with six separate ids between them.
	 */
	public static final int[] array20 = { 0x7f030109, 0x7f03010a, 0x7f03010b, 0x7f0301fc, 0x7f030225, 0x7f03022c,
			0x7f030242, 0x7f030248, 0x7f030250, 0x7f030333, 0x7f030334, 0x7f030335 };
	/**
	 * Five ids: two from the 0x0101 range, then 0x7f0301e1, 0x7f03023d and 0x7f03034b, which close
	 * the array at position 4.
	 */
	public static final int[] array21 = { 0x10100dc, 0x101031f, 0x7f0301e1, 0x7f03023d, 0x7f03034b };
	/**
	 * Two ids; 0x7f0300c7 at position 1 is also the first entry of array26.
	 */
	public static final int[] array22 = { 0x10100d0, 0x7f0300c7 };
	/**
	 * A single id, so 0 is the only valid position and any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] array23 = { 0x7f0300fc };
	/**
	 * array24 holds 11 ids, all from the 0x0101 range: 0x1010320 to 0x1010328 at positions 0 to 8,
	 * then 0x10103fa at 9 and 0x1010440 at 10.
	 */
	public static final int[] array24 = { 0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326,
			0x1010327, 0x1010328, 0x10103fa, 0x1010440 };
	/**
	 * Eleven ids: 0x10100d0 at position 0 is the only one from the 0x0101 range, and the ten
	 * 0x7f03 ids follow in ascending order up to 0x7f03033f.
	 */
	public static final int[] array25 = { 0x10100d0, 0x7f030039, 0x7f0300c4, 0x7f0300c5, 0x7f030119, 0x7f0301bb,
			0x7f03023b, 0x7f030262, 0x7f0302b1, 0x7f03033d, 0x7f03033f };
	/**
	 * Five ids: 0x7f0300c7 at position 0, then the consecutive 0x7f030282 to 0x7f030285 at
	 * positions 1 to 4, so position i there holds 0x7f030281 + i.
	 */
	public static final int[] array26 = { 0x7f0300c7, 0x7f030282, 0x7f030283, 0x7f030284, 0x7f030285 };
}
