package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permite realizar algumas configurações sobre as ações apresentadas na tela de pesquisa.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchListActionConfiguration {
	/**
	 * Utilizado para carregar todos os dados na query automaticamente.
	 * Deve ser utilizado com cuidado, em situações onde a query retorna muitos dados é recomendado colocar paginação
	 * ou desabilitar este recurso. 
	 * 
	 * @return Por padrão é true.
	 */
	boolean searchAllPosConstruct() default true;
	
	/**
	 * Utilizado como true por padrão, caso seja passado falso então a ação de inclusão não é apresentada na tela de pesquisa.
	 * 
	 * @return Por padrão retorno <code>true</code>.
	 */
	boolean allowInsert() default true;
	
	/**
	 * Utilizado como true por padrão, da mesma forma que o insert se for setado como false então o botão clone não é apresentado.
	 * 
	 * @return Por padrão retorno <code>true</code>.
	 */
	boolean allowClone() default true;
	
	/**
	 * Utilizado como true por padrão, da mesma forma que a inclusão se for setado como false então não é permitido alterar as informações
	 * do registro, ou seja, o botão alterar não é adicionado na tela.
	 * 
	 * @return Por padrão retorno <code>true</code>.
	 */
	boolean allowChange() default true;
	
	/**
	 * Utilizado como true por padrão, da mesma forma que a alteração se for setado como false então não serão apresentados botões para visualizar o 
	 * conteúdo de um registro na tela de pesquisa. 
	 * 
	 * @return Por padrão retorno <code>true</code>.
	 */
	boolean allowConsult() default true;
	
	/**
	 * Utilizado como true por padrão, da mesma forma que a alteração se for setado como false então não é permitido remover nenhum registro pela tela de pesquisa.
	 * 
	 * @return Por padrão retorno <code>true</code>.
	 */
	boolean allowDelete() default true;
	
	/**
	 * Nomes dos atributos da entidade apresentados na tela de pesquisa.
	 * 
	 * @return os nomes dos atributos a serem apresentados, por padrão vazio.
	 */
	String[] fields() default {};
	
	/**
	 *  Utilizando este atributo pode-se adicionar ações extras nos botões de ações da tabela, mas devem relacionadas ao registro da linha.
	 * 
	 * @return Valor default vazio.
	 */
	ArchMenuActionExtra[] menusAcoesExtra() default {};
	
	/**
	 *  Utilizando este atributo pode-se adicionar relatórios extras nos botões de ações da tabela, mas devem relacionadas ao registro da linha.
	 * 
	 * @return Valor default vazio.
	 */
	ArchMenuReportExtra[] menusRelatoriosExtra() default {};
	
	/**
	 *  Utilizando este atributo pode-se adicionar menus de download extras nos botões de ações da tabela, estes menus são válidos quando deseja realizar 
	 *  downloads de arquivos binários.
	 * 
	 * @return Valor default vazio.
	 */
	ArchMenuDownloadExtra[] menusDownloadsExtra() default {};
	
	/**
	 * Permite que menus extras sejam adicionados quando a rotina está vinculada com a seleção de registros da tabela.
	 * 
	 * @return Por padrão não define ações extras.
	 */
	ArchMenuActionSelected[] menusAcoesSelecionado() default {};
}
