/*
 * Catalogues the supported barcode symbologies, pairing each constant with a GeneratorSymbol that
 * turns a Barcode into an Okapi Barcode Symbol, and a one-dimensional flag. The private build
 * methods configure Okapi symbol classes from the Barcode's symbol size, mode and primary message,
 * and each public create method hands its builder's result out of the enum. EXCLUDE_WHITESPACE
 * lists exactly the six constants whose flag is false. The HIBC Aztec and GS1 Data Matrix builders
 * chain, starting from the aztec and datamatrix generators and then changing the data type.
 */
package com.milavan.print.core.template.base.enums;

import com.milavan.print.core.template.base.element.Barcode;

import java.util.HashSet;
import java.util.Set;

import app.util.AztecGenerator;
import app.util.BarcodeGeneratorAdapter;
import app.util.BarcodeSymbolFactory;
import app.util.BarcodeSymbolFactory2;
import app.util.C25InterGenerator;
import app.util.CodabarGenerator;
import app.util.Code11Generator;
import app.util.Code128Generator;
import app.util.Code39Generator;
import app.util.DataMatrixGenerator;
import app.util.Ean128Generator;
import app.util.Ean8Generator;
import app.util.GeneratorSymbolImpl;
import app.util.Gs1DatamatrixGenerator;
import app.util.HibcAztecGenerator;
import app.util.Itf14Generator;
import app.util.Pdf417Generator;
import app.util.PostnetGenerator;
import app.util.QrCodeGenerator;
import app.util.Rm4sccGenerator;
import app.util.UpceGenerator;

import uk.org.okapibarcode.backend.Code128;
import uk.org.okapibarcode.backend.Code2Of5;
import uk.org.okapibarcode.backend.Code3Of9;
import uk.org.okapibarcode.backend.DataMatrix;
import uk.org.okapibarcode.backend.Ean;
import uk.org.okapibarcode.backend.Pdf417;
import uk.org.okapibarcode.backend.Postnet;
import uk.org.okapibarcode.backend.QrCode;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.Upc;
import uk.org.okapibarcode.backend.AztecCode;
import uk.org.okapibarcode.backend.Code11;
import uk.org.okapibarcode.backend.RoyalMail4State;
import uk.org.okapibarcode.backend.MaxiCode;
import uk.org.okapibarcode.backend.Codabar;

public enum BarcodeType2 {
    code128(new Code128Generator()),
    /**
     * Reuses code128's generator instance instead of creating one; this works because code128 is
     * constructed earlier in declaration order.
     */
    code128b(code128.generator),
    ean128(new Ean128Generator()),
    /**
     * The false argument marks the two-dimensional types; the same six constants are the ones
     * added to EXCLUDE_WHITESPACE.
     */
    qrcode(new QrCodeGenerator() , false),
    code11(new Code11Generator()),
    postnet(new PostnetGenerator()),
    pdf417(new Pdf417Generator()),
    code39(new Code39Generator()),
    code93(new BarcodeSymbolFactory()),
    upca(new GeneratorSymbolImpl()),
    upce(new UpceGenerator()),
    ean8(new Ean8Generator()),
    ean13(new BarcodeGeneratorAdapter()),
    itf14(new Itf14Generator()),
    c25inter(new C25InterGenerator()),
    maxicode(new BarcodeSymbolFactory2() , false),
    datamatrix(new DataMatrixGenerator() , false),
    aztec(new AztecGenerator() , false),
    hibcAztec(new HibcAztecGenerator() , false),
    rm4scc(new Rm4sccGenerator()),
    gs1Datamatrix(new Gs1DatamatrixGenerator() , false),
    /**
     * Shares ean128's generator instance, so both constants produce symbols the same way.
     */
    gs128Linear(ean128.generator),
    codabar(new CodabarGenerator());

    /**
     * Filled in the static block below, which runs only after all constants are constructed, so
     * the constants can be referenced there.
     */
    public static final Set<BarcodeType2> EXCLUDE_WHITESPACE = new HashSet<>();
    static {
        EXCLUDE_WHITESPACE.add(BarcodeType2.qrcode);
        EXCLUDE_WHITESPACE.add(BarcodeType2.datamatrix);
        EXCLUDE_WHITESPACE.add(BarcodeType2.maxicode);
        EXCLUDE_WHITESPACE.add(BarcodeType2.aztec);
        EXCLUDE_WHITESPACE.add(BarcodeType2.hibcAztec);
        EXCLUDE_WHITESPACE.add(BarcodeType2.gs1Datamatrix);
    }


    final GeneratorSymbol generator;
    final boolean oneDimensional;

    /**
     * Used by every constant not given an explicit flag, which makes it one-dimensional.
     */
    BarcodeType2(GeneratorSymbol generator){
        this.generator = generator;
        this.oneDimensional = true;
    }
    BarcodeType2(GeneratorSymbol generator , boolean oneDimensional){
        this.generator = generator;
        this.oneDimensional = oneDimensional;
    }

    public GeneratorSymbol getGenerator() {
        return generator;
    }

    public boolean isOneDimensional() {
        return oneDimensional;
    }

    /**
     * Symbol Generator
     */
    public interface GeneratorSymbol {
        /**
         * @param barcode        barcode
         * @return Symbol
         */
        Symbol generator(Barcode barcode);

        /**
         * buildHibcAztec calls this on the aztec generator to get its base symbol before switching
         * the data type.
         */
        Symbol newInstance(Barcode barcode);

    }



    private static Symbol buildCode128(Barcode barcode){
        return new Code128();
    }

    /**
     * Same Code128 symbol as buildCode128 but with the GS1 data type set.
     */
    private static Symbol buildGs1Code128(Barcode barcode){
        Symbol symbol = new Code128();
        symbol.setDataType(Symbol.DataType.GS1);
        return symbol;
    }


    private static Symbol buildEan8(Barcode barcode){
        Ean ean = new Ean();
        ean.setMode(Ean.Mode.EAN8);
        return ean;
    }

    private static Symbol buildEan13(Barcode barcode){
        Ean ean = new Ean();
        ean.setMode(Ean.Mode.EAN13);

        return ean;
    }

    private static Symbol buildItf14(Barcode barcode){
        Code2Of5 code2Of5 = new Code2Of5();
        code2Of5.setMode(Code2Of5.ToFMode.ITF14);
        return code2Of5;
    }

    private static Symbol buildInterleaved2Of5(Barcode barcode){
        Code2Of5 code2Of5 = new Code2Of5();
        code2Of5.setMode(Code2Of5.ToFMode.INTERLEAVED);
        return code2Of5;
    }

    /**
     * MaxiCode takes its primary message from the barcode.
     */
    private static Symbol buildPrimarySymbolF(Barcode barcode){
        MaxiCode symbol = new MaxiCode();

        symbol.setPrimary(barcode.getPrimary());
        return symbol;
    }

    /**
     * A symbol size of 0 or less leaves the preferred size unset.
     */
    private static Symbol buildDataMatrixEci(Barcode barcode){
        DataMatrix dataMatrix = new DataMatrix();
        dataMatrix.setDataType(Symbol.DataType.ECI);
        if(barcode.getSymbolSize()>0){
            dataMatrix.setPreferredSize(barcode.getSymbolSize());
        }
        return dataMatrix;
    }

    /**
     * The structured append total is fixed at 1; the size applies only when positive and the ECC
     * level only when mode is 0 or more.
     */
    private static Symbol buildAztec(Barcode barcode){
        AztecCode symbol = new AztecCode();
        symbol.setStructuredAppendTotal(1);
        if(barcode.getSymbolSize()>0){
            symbol.setPreferredSize(barcode.getSymbolSize());
        }
        if(barcode.getMode()>-1){
            symbol.setPreferredEccLevel(barcode.getMode());
        }
        return symbol;
    }

    /**
     * Starts from whatever the aztec generator's newInstance returns and sets HIBC data on it, so
     * any size or ECC settings applied there are kept.
     */
    private static Symbol buildHibcAztec(Barcode barcode){
        Symbol symbol = aztec.generator.newInstance(barcode);
        symbol.setDataType(Symbol.DataType.HIBC);
        return symbol;
    }

    private static Symbol buildSymbolG(Barcode barcode){
        return new Codabar();
    }

    /**
     * The symbol comes from the datamatrix generator's generator method, then its data type is
     * overwritten with GS1.
     */
    private static Symbol buildGs1Datamatrix(Barcode barcode){
        Symbol symbol = datamatrix.generator.generator(barcode);
        symbol.setDataType(Symbol.DataType.GS1);
        return symbol;
    }

    private static Symbol buildQrCode(Barcode barcode){
        return new QrCode();
    }

    private static Symbol buildSymbolB(Barcode barcode){
        return new Code11();
    }

    private static Symbol buildGeneric(Barcode barcode){
        return new RoyalMail4State();
    }

    private static Symbol buildPostnet(Barcode barcode){
        return new Postnet();
    }

    /**
     * mode picks a Pdf417.Mode by ordinal: -1 or lower keeps the default, and a value at or past
     * the number of modes throws ArrayIndexOutOfBoundsException.
     */
    private static Symbol buildPdf417(Barcode barcode){
        Pdf417 pdf417 = new Pdf417();
        if(barcode.getMode()>-1){
            pdf417.setMode(Pdf417.Mode.values()[barcode.getMode()]);
        }
        return pdf417;
    }
    private static Symbol buildCode39(Barcode barcode){
        return new Code3Of9();
    }


    /**
     * Builds a UPC-A symbol with the same configuration as buildUpca.
     */
    private static Symbol buildSymbolD(Barcode barcode){
        Upc upc = new Upc();
        upc.setMode(Upc.Mode.UPCA);
        return upc;
    }


    private static Symbol buildUpca(Barcode barcode){
        Upc upc = new Upc();
        upc.setMode(Upc.Mode.UPCA);
        return upc;
    }

    private static Symbol buildUpce(Barcode barcode){
        Upc upc = new Upc();
        upc.setMode(Upc.Mode.UPCE);
        return upc;
    }






    /**
     * Each create method below returns its private builder's result unchanged.
     */
    public static Symbol createGeneric(Barcode barcode) {
        return buildGeneric(barcode);
    }

    public static Symbol createGs1Code128(Barcode barcode) {
        return buildGs1Code128(barcode);
    }

    public static Symbol createInterleaved2Of5(Barcode barcode) {
        return buildInterleaved2Of5(barcode);
    }

    public static Symbol createUpca(Barcode barcode) {
        return buildUpca(barcode);
    }

    public static Symbol createSymbolD(Barcode barcode) {
        return buildSymbolD(barcode);
    }

    public static Symbol createCode128(Barcode barcode) {
        return buildCode128(barcode);
    }

    public static Symbol createAztec(Barcode barcode) {
        return buildAztec(barcode);
    }

    public static Symbol createEan8(Barcode barcode) {
        return buildEan8(barcode);
    }

    public static Symbol createDataMatrixEci(Barcode barcode) {
        return buildDataMatrixEci(barcode);
    }

    public static Symbol createPrimarySymbolF(Barcode barcode) {
        return buildPrimarySymbolF(barcode);
    }

    public static Symbol createSymbolB(Barcode barcode) {
        return buildSymbolB(barcode);
    }

    public static Symbol createEan13(Barcode barcode) {
        return buildEan13(barcode);
    }

    public static Symbol createHibcAztec(Barcode barcode) {
        return buildHibcAztec(barcode);
    }

    public static Symbol createItf14(Barcode barcode) {
        return buildItf14(barcode);
    }

    public static Symbol createQrCode(Barcode barcode) {
        return buildQrCode(barcode);
    }

    public static Symbol createGs1Datamatrix(Barcode barcode) {
        return buildGs1Datamatrix(barcode);
    }

    public static Symbol createSymbolG(Barcode barcode) {
        return buildSymbolG(barcode);
    }

    public static Symbol createPdf417(Barcode barcode) {
        return buildPdf417(barcode);
    }
    public static Symbol createPostnet(Barcode barcode) {
        return buildPostnet(barcode);
    }

    public static Symbol createCode39(Barcode barcode) {
        return buildCode39(barcode);
    }

    public static Symbol createUpce(Barcode barcode) {
        return buildUpce(barcode);
    }
}
