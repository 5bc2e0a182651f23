/*
 * Draws text with one of the fonts held on Game, picked by enum, in a chosen colour, scale and
 * alignment. Each call first selects the font and sets its colour and scale. It then measures the
 * text to work out the draw position into static posX and posY. Finally it draws between its own
 * batch begin and end under a temporarily flipped camera. The font, position and layout are static
 * and shared by every call, so these steps must run in this order and calls must not overlap.
 */
package br.com.evraro.jonas.gatorato.util;

import br.com.evraro.jonas.gatorato.main.Game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Imprime { 
      
    public enum FONTE {agent_red, arialBlack, cartoon, kgsummerblack, misterVampire, ravie, tooney}
    public enum COR {PRETO, BRANCO, VERMELHO, AMARELO, ROSA, AZUL, VERDE, CHUMBO, MARROM, ROXO}
    public enum ALINHAMENTO {EsquerdaDown, EsquerdaCentro, CentroDown, CentroCentro, DireitaDown, DireitaCentro}
    
    /**
     * Written by the alignment methods and read straight after by the draw in the same call.
     */
    private static float posX, posY;
    private static BitmapFont fonteAtual = null;
    private static GlyphLayout layout = new GlyphLayout();

    
    
    /**
     * Calls sb.begin itself, so the batch must not already be drawing. The font keeps the given
     * colour and scale after the call.
     */
    public static void render(SpriteBatch sb, OrthographicCamera hudCam, String texto, float x, float y, float escala, FONTE fonte, COR cor, ALINHAMENTO alinhamento){
          setFonte(fonte);
          setColor(cor);
          fonteAtual.getData().setScale(escala);
          // Runs after setScale because measuring uses the font's current scale.
          calculaAlinhamento(x,y,texto,alinhamento);
          
        // Switches to a y-down projection. Drawing at V_HEIGHT - posY then places text posY above
        // the bottom edge: posY 40 draws at 440 from the top.
        hudCam.setToOrtho(true, Constants.V_WIDTH, Constants.V_HEIGHT);
        sb.setProjectionMatrix(hudCam.combined);
          sb.begin();
          fonteAtual.draw(sb, texto, posX, Constants.V_HEIGHT - posY);
          sb.end();
          // Restores the y-up projection. setToOrtho also resets the camera to the full V_WIDTH by
          // V_HEIGHT view.
          hudCam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
         sb.setProjectionMatrix(hudCam.combined);
    }
    
    /**
     * Same steps as render, but the text is always centred on x and y, as CentroCentro does.
     */
    public static void renderBotao(SpriteBatch sb, OrthographicCamera hudCam, String texto, float x, float y, float escala, FONTE fonte, COR cor){
          setFonte(fonte);
          setColor(cor);
          fonteAtual.getData().setScale(escala);
          calculaAlinhamentoBotao(x,y,texto);
        
        hudCam.setToOrtho(true, Constants.V_WIDTH, Constants.V_HEIGHT);
        sb.setProjectionMatrix(hudCam.combined);
          sb.begin();
          fonteAtual.draw(sb, texto, posX, Constants.V_HEIGHT - posY);
          sb.end();
          hudCam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
         sb.setProjectionMatrix(hudCam.combined);
    }
    
    /**
     * A colour with no matching branch, or null, leaves the font's previous colour in place.
     */
    private static void setColor(COR cor){
        if(cor == COR.VERMELHO) fonteAtual.setColor(Color.RED); 
        if(cor == COR.CHUMBO) fonteAtual.setColor(Color.DARK_GRAY);
        if(cor == COR.MARROM) fonteAtual.setColor(Color.MAROON);
        // Dark green: the green channel is 106/255, about 0.42.
        if(cor == COR.VERDE) fonteAtual.setColor(0f, 106f / 255f, 0f, 1f);   
        if(cor == COR.AZUL) fonteAtual.setColor(Color.NAVY);
        if(cor == COR.ROSA) fonteAtual.setColor(Color.MAGENTA);
        if(cor == COR.ROXO) fonteAtual.setColor(Color.PURPLE);
        if(cor == COR.AMARELO) fonteAtual.setColor(Color.YELLOW);
        if(cor == COR.PRETO) fonteAtual.setColor(Color.BLACK);
        if(cor == COR.BRANCO) fonteAtual.setColor(Color.WHITE);
    }
    
    /**
     * A null or unmatched value keeps the font from the previous call, so the first call must name
     * a listed font.
     */
    private static void setFonte(FONTE fonte){
        if(fonte == FONTE.agent_red) fonteAtual = Game.agent_red;
        if(fonte == FONTE.arialBlack) fonteAtual = Game.arialBlack;
        if(fonte == FONTE.cartoon) fonteAtual = Game.cartoon;
        if(fonte == FONTE.kgsummerblack) fonteAtual = Game.kgsummerblack;
        if(fonte == FONTE.misterVampire) fonteAtual = Game.misterVampire;
        if(fonte == FONTE.ravie) fonteAtual = Game.ravie;   
        if(fonte == FONTE.tooney) fonteAtual = Game.tooney;
    }
    
    private static void calculaAlinhamento(float x, float y, String texto, ALINHAMENTO alinhamento){
        float fonteWidht = getBounds(texto).width; 
        float fontHeight = getBounds(texto).height; 
        
        // Down variants keep y as given, while Centro variants raise it by half the text height.
        // For example, width 100, height 20, x 400, y 200 with CentroCentro gives posX 350 and
        // posY 210.
        posY = y;
        if(alinhamento == ALINHAMENTO.EsquerdaDown || alinhamento == ALINHAMENTO.EsquerdaCentro) 
            posX = x;
        if(alinhamento == ALINHAMENTO.DireitaDown || alinhamento == ALINHAMENTO.DireitaCentro) 
            posX = x - fonteWidht;
        if(alinhamento == ALINHAMENTO.CentroDown || alinhamento == ALINHAMENTO.CentroCentro) 
            posX = x - (fonteWidht/2);
        if(alinhamento == ALINHAMENTO.EsquerdaCentro || alinhamento == ALINHAMENTO.DireitaCentro || alinhamento == ALINHAMENTO.CentroCentro) 
            posY = (fontHeight/2) + y;
    }
    
    /**
     * A single GlyphLayout is reused, so the returned object changes on the next call; read its
     * width or height at once.
     */
    private static GlyphLayout getBounds(String texto){
        layout.setText(fonteAtual, texto);
        return layout;
    }
    
    private static void calculaAlinhamentoBotao(float x, float y, String texto){
        float fonteWidht = getBounds(texto).width; 
        float fontHeight = getBounds(texto).height; 
        
        posX = x - (fonteWidht/2);
        posY = (fontHeight/2) + y;
    }
    
    
    
}
